/*
 * Turns the status code carried in a protobuf nano response into text. getStatus reads a field
 * named status by reflection and yields -1 when the message is null, lacks that field, or the read
 * fails. One getErrorMessage builds a fixed code-and-label string. The other two build user-facing
 * text from string resources, with dedicated messages for codes 9 and 10.
 */
package com.dalrania.android.log;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.google.protobuf.nano.MessageNano;

import java.lang.reflect.Field;

public final class ServerErrors {

    /**
     * Describe the server status code of the response
     */
    public static String getErrorMessage(MessageNano nano) {
        int code = getStatus(nano);
        String msg;
        // Codes 0 to 24 have labels; -1 and any other value give Unknown, e.g. status 13 returns
        // ServerError:(13) Invite_Code_Reach_Max_Count.
        switch (code) {
            case 0:
                msg = "Success";
                break;
            case 1:
                msg = "Error_Psc_Token";
                break;
            case 2:
                msg = "Psc_Token_Expired";
                break;
            case 3:
                msg = "Login_Method";
                break;
            case 4:
                msg = "Error_Login_User";
                break;
            case 5:
                msg = "Error_Input_Args";
                break;
            case 6:
                msg = "Not_Trial_Access";
                break;
            case 7:
                msg = "Illegal_Purchase_Token";
                break;
            case 8:
                msg = "Purchase_Token_Used";
                break;
            case 9:
                msg = "Host_Does_Not_Exist";
                break;
            case 10:
                msg = "Instance_Does_Not_Exist";
                break;
            case 11:
                msg = "Illegal_Operation";
                break;
            case 12:
                msg = "Invite_Code";
                break;
            case 13:
                msg = "Invite_Code_Reach_Max_Count";
                break;
            case 14:
                msg = "In_Server";
                break;
            case 15:
                msg = "Gpu_Server";
                break;
            case 16:
                msg = "Firebase_Registration_Token";
                break;
            case 17:
                msg = "Server_Resources_Not_Enough";
                break;
            case 18:
                msg = "Not_Invited_User";
                break;
            case 19:
                msg = "create_failed_resouces_not_enough";
                break;
            case 20:
                msg = "create_failed_trail_not_enough";
                break;
            case 21:
                msg = "create_failed";
                break;
            case 22:
                msg = "create_failed_token_expired";
                break;
            case 23:
                msg = "create_failed_had_used_free";
                break;
            case 24:
                msg = "create_failed_payfailed";
                break;
            default:
                msg = "Unknown";
                break;
        }
        return "ServerError:(" + code + ") " + msg;
    }

    /**
     * Reads the "status" field of the message, or -1 if it has none
     */
    private static int getStatus(MessageNano nano) {
        Class cls = null;
        Field field;
        Object res;
        try {
            if (null != nano) {
                cls = nano.getClass();
                // getDeclaredField looks only at the concrete class, not its superclasses; without
                // setAccessible a non-public field makes get throw, which lands in the catch and
                // yields -1.
                field = cls.getDeclaredField("status");
                res = field.get(nano);
                // An int field comes back boxed as Integer; a field of any other type is not an
                // Integer and falls through to -1.
                if (res != null && res instanceof Integer) {
                    return (int) res;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return -1;
    }

    /**
     * Build the error text from a string resource and the status of the response
     */
    public static String getErrorMessage(int unknownResId, MessageNano nano) {
        // Resolves the fallback text through the App instance before delegating.
        String unknownTxt = App.getInstance().getString(unknownResId);
        return getErrorMessage(unknownTxt, nano);
    }

    public static String getErrorMessage(String unknown, MessageNano nano) {
        int code = getStatus(nano);
        // Codes 9 and 10 replace the fallback text entirely.
        if (code == 9) {
            return App.getInstance().getString(R.string.common_server_error_9);
        }
        if (code == 10) {
            return App.getInstance().getString(R.string.common_server_error_10);
        }
        // Other positive codes append the error_info string formatted with the code, e.g. code 5
        // gives the fallback followed by that text for 5; 0 and -1 return the fallback alone.
        return code > 0 ? unknown + App.getInstance().getString(R.string.error_info, code) : unknown;
    }

}

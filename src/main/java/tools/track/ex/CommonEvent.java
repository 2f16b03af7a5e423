/*
 * Each constant names one tracked event, and trace writes a single info line under the tag
 * "CommonEvent": the constant's name, a space, then the details as formatted by
 * Arrays.deepToString. Nested arrays are printed by content, not by identity.
 */
package tools.track.ex;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's tracked events; trace() records one with its details in the log.
 */
public enum CommonEvent {
    /**
     * The constant's name is the exact text that trace logs, so renaming a constant changes the
     * logged event name.
     */
    Click_Action_Bar_FAQ,
    Click_FeedBack_Email,
    Click_FeedBack_Submit,
    Click_Free_VM_Get_Btn,
    Click_InVM_Back_Vm_Menu,
    Click_InVM_Exit_Vm_Menu,
    Click_InVM_Expand_Ball,
    Click_InVM_Home_Vm_Menu,
    Click_InVM_Notification_Bar_Menu,
    Click_InVM_Recent_Vm_Menu,
    Click_InVM_Support_Btn,
    Click_Login,
    Click_Logout_Confirm,
    Click_Menu_About,
    Click_Menu_FeedBack,
    Click_Menu_Logout,
    Click_Menu_Message,
    Click_Menu_Share,
    Click_Sku_Item,
    Click_VM_Add_Btn,
    Click_VM_Add_Float_Btn,
    Click_VM_Bottom_Action_Btn,
    Click_VM_Bottom_Connect_Btn,
    Click_VM_Connect,
    Click_VM_Expired_Renew_Btn,
    Click_VM_Extend_Btn,
    Click_VM_Rename_Btn_And_Confirm,
    Click_VM_Reset_Btn_And_Confirm,
    Click_VM_Restart_Btn_And_Confirm,
    Click_VM_Retry_Btn,
    Fetch_VM_List_Failed,
    Fetch_VM_List_Success,
    Get_Free_Vm_Failed,
    Get_Free_Vm_Success,
    Google_Play_Consume_Failed,
    Google_Play_Consume_Success,
    Google_Play_Not_Available_Dialog_Confirm,
    Google_Play_Purchase_Failed,
    Google_Play_Purchase_Success,
    Idle_Exit_Prompt_Dialog_Auto_Confirm,
    Idle_Exit_Prompt_Dialog_Manual_Confirm,
    Login_Failed,
    Login_Success,
    Notification_Clicked,
    Notification_Show,
    Server_Verify_Failed,
    Server_Verify_Success,
    Show_Google_Play_Not_Available_Dialog,
    Show_Idle_Exit_Prompt_Dialog,
    Show_Page_About,
    Show_Page_FeedBack,
    Show_Page_Home,
    Show_Page_Login,
    Show_Page_Message,
    Show_Page_Payment,
    Show_Page_Payment_Fail,
    Show_Page_Payment_Success,
    Show_Page_Retry_Click,
    Show_Page_Splash,
    Third_Party_Login_Failed,
    Third_Party_Login_Success,
    VM_Connect_Failed,
    VM_Connect_GetToken_Fail,
    VM_Connect_GetToken_Success,
    VM_Connect_Start,
    VM_Connect_Success,
    VM_Lose_Connect;

    /**
     * Example: Click_Login.trace("a", 3) logs "Click_Login [a, 3]", and a call with no arguments
     * logs "Click_Login []".
     */
    public void trace(Object... details) {
        Log.i("CommonEvent", name() + " " + Arrays.deepToString(details));
    }
}

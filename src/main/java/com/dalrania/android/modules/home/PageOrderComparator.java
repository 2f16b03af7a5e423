/*
 * Orders home pages by rank: Delay_Get and Invite_Use placeholders 1, Free instances 2, Subscribed
 * 3, FreeOvertime and SubscribedOvertime 4, other placeholders such as Add_Another 5, anything
 * else 6.
 */
package com.dalrania.android.modules.home;

import com.dalrania.android.modules.InstancePayState;
import com.dalrania.android.modules.VMInstance;

import java.util.Comparator;

final class PageOrderComparator implements Comparator {
    PageOrderComparator(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    final HomePagerFragment fragment;

    @Override
    public int compare(Object obj1, Object obj2) {
        VMObject a = (VMObject) obj1;
        VMObject b = (VMObject) obj2;
        int aPayStateRank = getPayStateRank(a);
        int bPayStateRank = getPayStateRank(b);

        // Within ranks 3 and 4, newer createTime comes first: createTimes 200 and 100 give
        // Long.compare(100, 200) = -1, so the 200 one sorts ahead. Other equal ranks return 0, and
        // the stable Collections.sort keeps their input order.
        if (aPayStateRank == 3 && bPayStateRank == 3) {
            return Long.compare(((VMInstance) b).createTime, ((VMInstance) a).createTime);
        }

        if (aPayStateRank == 4 && bPayStateRank == 4) {
            return Long.compare(((VMInstance) b).createTime, ((VMInstance) a).createTime);
        }

        return aPayStateRank - bPayStateRank;
    }

    private static int getPayStateRank(VMObject vmObject) {
        //占位符文件
        boolean isPlaceHolder = vmObject instanceof VMPlaceHolder;
        if (isPlaceHolder) {
            VMPlaceHolder placeHolder = (VMPlaceHolder) vmObject;
            if (placeHolder.placeHolderType == PlaceHolderType.Delay_Get || placeHolder.placeHolderType == PlaceHolderType.Invite_Use) {
                return 1;
            }
        }

        // Reached by Add_Another or any other placeholder type not matched above.
        if (isPlaceHolder) {
            return 5;
        }

        //实例文件
        if (vmObject instanceof VMInstance) {
            VMInstance instance = (VMInstance) vmObject;
            if (instance.payState == InstancePayState.Free) {
                return 2;
            } else if (instance.payState == InstancePayState.FreeOvertime || instance.payState == InstancePayState.SubscribedOvertime) {
                return 4;
            } else if (instance.payState == InstancePayState.Subscribed) {
                return 3;
            }
        }

        return 6;
    }
}

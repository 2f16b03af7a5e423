/*
 * Keeps the home screen's UI state in an AndroidViewModel: a request helper from HomeRequests, the
 * message LiveData from MessageRepository, the selected VM, the placeholder, VMs still loading,
 * and per-VM menu flags. reset clears only the selection and loading state.
 */
package com.dalrania.android.modules.home;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.dalrania.android.modules.message.MessageRepository;
import com.dalrania.android.modules.message.VMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于存储当前界面所使用的变量
 */
public class VMInstanceViewModel extends AndroidViewModel {
    public HomeResourceLiveData vmManager;
    /**
     * 存储的消息数据
     */
    LiveData<List<VMMessage>> messages;

    /**
     * 当前VMId
     */
    String currentVmId = null;
    /**
     * 占位符
     */
    PlaceHolderType placeHolderType = null;
    /**
     * 正在加载中的列表
     */
    List<String> pendingVmIds = new ArrayList<>();

    /**
     * 为所有的Vm保存操作菜单是否闭合
     */
    public Map<String, Boolean> menuClosedStates = new HashMap<>();

    public VMInstanceViewModel(@NonNull Application application) {
        super(application);
        // Each ViewModel gets its own helper from newHelper(); both fields are assigned only here.
        vmManager = HomeRequests.getInstance().newHelper();
        messages = MessageRepository.getInstance().getMessages();
    }

    /**
     * 重置状态
     */
    public final void reset() {
        // reset leaves menuClosedStates, messages and vmManager untouched.
        currentVmId = null;
        placeHolderType = null;
        // A new list is assigned rather than the old one cleared, so a reference taken before
        // reset keeps its old contents.
        pendingVmIds = new ArrayList<>();
    }

}

/*
 * Loads the message list for a screen as Resource values keyed by request id. Each request fetches
 * the repository's shared LiveData asynchronously, then observes it with the current owner. Every
 * emitted list is sorted newest first, tagged with first and last flags and delivered as success,
 * or as error when the debug failure flag is set or the fetch fails.
 */
package com.dalrania.android.modules.message;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.log.NoOpConsumer;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.modules.base.loading.Resource;
import com.dalrania.android.modules.base.loading.ResourceLiveData;
import com.dalrania.android.modules.debug.DebugFlags;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageLoader extends ResourceLiveData<List<VMMessage>> {

    LifecycleOwner owner = null;

    public MessageLoader(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public final io.reactivex.disposables.Disposable createRequest(final int requestId) {
        // The success consumer receives the LiveData itself, not a list; lists arrive later
        // through the observer it registers.
        return RxHelper.subscribeAsync(
                io.reactivex.Observable.create(MessageLoader::subscribeSource),
                new NoOpConsumer() {
                    @Override
                    public void accept(Object listLiveData) throws Exception {
                        // Only the latest request observes: an earlier request's observer goes first.
                        ((LiveData<List<VMMessage>>) listLiveData).removeObservers(owner);
                        ((LiveData<List<VMMessage>>) listLiveData).observe(owner, new Observer<List<VMMessage>>() {
                            @Override
                            public void onChanged(@Nullable List<VMMessage> messages) {
                                // requestId is captured from this request, so each list is
                                // delivered under the id of the request that attached the
                                // observer.
                                deliver(requestId, messages);
                            }
                        });
                    }

                    private void deliver(int requestId, List<VMMessage> messages) {
                        // A null value becomes an empty list, so the success path never carries
                        // null data.
                        if (messages == null) {
                            messages = new ArrayList<>();
                        }

                        // Sorts the emitted list in place: sentTs 100, 300, 200 becomes 300, 200,
                        // 100.
                        Collections.sort(messages, MessageLoader::compareSentTs);

                        for (int i = 0; i < messages.size(); i++) {
                            VMMessage item = messages.get(i);
                            // Both flags are reset first because re-observing can deliver the same
                            // objects again; a single message ends up with both true.
                            item.isFirst = false;
                            item.isLast = false;

                            if (i == 0) {
                                item.isFirst = true;
                            }

                            if (i == messages.size() - 1) {
                                item.isLast = true;
                            }
                        }

                        // 测试代码
                        if (DebugFlags.isLoadMessageFailed()) {
                            deliverResult(Resource.error(new IllegalArgumentException(), null), requestId);
                        } else {
                            deliverResult(Resource.success(messages), requestId);
                        }
                    }
                },
                new ErrorLogConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failure while fetching the LiveData is delivered under the same
                        // request id with no data.
                        deliverResult(Resource.error(e, null), requestId);
                    }
                }
        );
    }

    private static void subscribeSource(ObservableEmitter<Object> emitter) throws Exception {
        // Emits the one LiveData instance cached by the repository, so every request observes the
        // same object.
        emitter.onNext(MessageRepository.getInstance().getMessages());
    }

    // Newest first
    private static int compareSentTs(VMMessage a, VMMessage b) {
        // With a at 100 and b at 300, Long.compare(300, 100) is positive, so a sorts after b.
        return Long.compare(b.sentTs, a.sentTs);
    }
}

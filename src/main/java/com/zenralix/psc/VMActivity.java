/*
 * Shows one virtual machine instance on one host: its latest screenshot, its state, and buttons to
 * open the remote player, stop, restart, reset, unregister, view details or install an app.
 * onCreate checks the shared session and the "host" and "vm" intent extras, builds ClusterApi and
 * HostApi, then on a background thread loads the host and instance, subscribes for screenshot and
 * state events, fetches a screenshot and refreshes the UI. Every command is a MessagePack payload
 * of an int opcode followed by a string, sent with hostApi.client.call and awaited on a worker
 * thread, with the outcome shown in a dialog back on the UI thread. The event callbacks update the
 * cached instance state and screenshot, and onDestroy unsubscribes on its own thread.
 */
package com.zenralix.psc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenralix.pscadmin.APIResult;
import com.zenralix.pscadmin.ClusterApi;
import com.zenralix.pscadmin.Host;
import com.zenralix.pscadmin.HostApi;
import com.zenralix.pscadmin.Instance;
import com.zenralix.pscadmin.PscClient;
import com.zenralix.pscadmin.ResultFuture;
import com.zenralix.pscadmin.SnapshotInfo;
import com.zenralix.pscplayer.CodecSupport;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * The activity is its own click listener and its own listener for instance state and screenshot
 * events, so the same object is passed both when subscribing and when unsubscribing.
 */
public class VMActivity extends AppCompatActivity implements View.OnClickListener, HostApi.InstanceStateListener, HostApi.ScreenshotListener {
    /**
     * Taken from the "host" intent extra and used for the cluster lookup, for HostApi and for both
     * subscriptions.
     */
    private String hostName;
    /**
     * Package-private; each callback compares incoming event names against it, and every command
     * packs it as its string argument.
     */
    String vmName;
    private PscClient session;
    private ClusterApi clusterApi;
    /**
     * Supplies the client and rpcQueue that every command below is sent through.
     */
    HostApi hostApi;

    private static int flag = 1;
    private Host host;
    /**
     * Stays null until the background load in onCreate succeeds. The subscriptions are made only
     * after it is set and non-null, so state callbacks can write its state directly.
     */
    Instance instance;
    /**
     * Holds the newest bitmap, first from the "screenshot" extra and later from fetched images;
     * each assignment happens on the UI thread.
     */
    private Bitmap screenshot;

    private ImageView startButton;
    private ImageView screenView;
    private TextView nameView;
    private TextView stateView;
    private Button detailButton;
    private Button stopButton;
    private Button restartButton;
    private Button resetButton;
    private Button installButton;

    /**
     * Binds the views, then calls finish() and returns when the shared session is not connected or
     * either extra is empty. Each return matters, because the code after it needs the names and
     * the two API objects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vm);
        startButton = (ImageView) findViewById(R.id.vm_start);
        screenView = (ImageView) findViewById(R.id.vm_screen);
        nameView = (TextView) findViewById(R.id.vm_name);
        stateView = (TextView) findViewById(R.id.vm_state);
        detailButton = (Button) findViewById(R.id.vm_detail);
        stopButton = (Button) findViewById(R.id.vm_stop);
        restartButton = (Button) findViewById(R.id.vm_restart);
        resetButton = (Button) findViewById(R.id.vm_reset);
        installButton = (Button) findViewById(R.id.vm_install);

        session = PscClient.getInstance();
        if (!session.connected) {
            finish();
            return;
        }

        hostName = getIntent().getStringExtra("host");
        if (TextUtils.isEmpty(hostName)) {
            finish();
            return;
        }

        vmName = getIntent().getStringExtra("vm");
        if (TextUtils.isEmpty(vmName)) {
            finish();
            return;
        }

        clusterApi = new ClusterApi(session);
        hostApi = new HostApi(session, hostName);

        // A screenshot handed over by the caller is shown at once, so the screen is not blank
        // while a fresh image loads.
        screenshot = getIntent().getParcelableExtra("screenshot");

        if (screenshot != null) {
            screenView.setImageBitmap(screenshot);
        }

        startButton.setOnClickListener(this);
        screenView.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        installButton.setOnClickListener(this);

        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    host = clusterApi.getHost(hostName).get();
                    instance = hostApi.getInstance(vmName).get();
                    // If either lookup returns null, the screen closes before any subscription is
                    // made.
                    if (host == null || instance == null) {
                        finish();
                        return;
                    }

                    // Subscribing only after instance is set means onStateChanged always has an
                    // instance to update.
                    hostApi.subscribeScreenshot(hostName, vmName, VMActivity.this);
                    hostApi.subscribeInstanceState(hostName, vmName, VMActivity.this);
                    // A screen destroyed meanwhile has already run its unsubscribe.
                    if (isDestroyed()) {
                        hostApi.unsubscribeScreenshot(VMActivity.this);
                        hostApi.unsubscribeInstanceState(VMActivity.this);
                    }

                    // Fetched once here; later images arrive through onScreenshot.
                    final Bitmap bitmap = hostApi.getScreenshot(vmName).get();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // refreshUi fills in the name and state first; a null bitmap leaves
                            // the image from the extra in place.
                            refreshUi();
                            if (bitmap != null) {
                                screenshot = bitmap;
                                screenView.setImageBitmap(screenshot);
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VMActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
            }
        })).start();
    }

    /**
     * Unsubscribing runs on a new thread because the calls may block. Exceptions are only logged,
     * since the screen is already going away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    hostApi.unsubscribeScreenshot(VMActivity.this);
                    hostApi.unsubscribeInstanceState(VMActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })).start();
    }

    /**
     * Dispatches on the identity of the clicked view, comparing it against the fields bound in
     * onCreate.
     */
    @Override
    public void onClick(View v) {
        // The start icon and the screenshot both open the stream settings dialog, which then
        // starts the instance if needed and opens the player.
        if (v == startButton || v == screenView) {
            final LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.viewer_config, null);
            final RadioButton baseline = (RadioButton) view.findViewById(R.id.avc_baseline);
            final RadioButton main = (RadioButton) view.findViewById(R.id.avc_main);
            final RadioButton high = (RadioButton) view.findViewById(R.id.avc_high);
            final RadioButton conhigh = (RadioButton) view.findViewById(R.id.avc_conhigh);
            final RadioButton hevc_main = (RadioButton) view.findViewById(R.id.hevc_main);
            final RadioButton aac_lc = (RadioButton) view.findViewById(R.id.aac_lc);
            final RadioButton aac_hev2 = (RadioButton) view.findViewById(R.id.aac_hev2);
            final SeekBar videoQp = (SeekBar) view.findViewById(R.id.video_qp);
            final SeekBar audioBitrate = (SeekBar) view.findViewById(R.id.audio_bitrate);

            // Tracks the highest codec id among decoders that report low latency; 0 means none was
            // found.
            int bestCodecBit = 0;

            // Every video option starts disabled, and the loop enables only those with a
            // hardware-accelerated decoder.
            baseline.setEnabled(false);
            main.setEnabled(false);
            high.setEnabled(false);
            conhigh.setEnabled(false);
            hevc_main.setEnabled(false);

            // Video codec ids: 1 AVC baseline, 2 AVC main, 4 AVC high, 8 AVC constrained high, 16 HEVC main
            for (final CodecSupport.CodecInfo codecInfo: CodecSupport.listCodecs(VMActivity.this)) {
                // Enabling an option depends on hwAccelerated, while raising bestCodecBit depends
                // on lowLatency; the two tests are independent. For example, with {2, hw, low
                // latency} and {4, hw, not low latency}, main and high are both enabled,
                // bestCodecBit ends at 2, and main is preselected. Because of the greater-than
                // test, the order of the list does not matter, and ids outside the five known
                // values are skipped.
                if (codecInfo.codecBit == 1) {
                    if (codecInfo.hwAccelerated) {
                        baseline.setEnabled(true);
                    }
                    if (codecInfo.lowLatency && codecInfo.codecBit > bestCodecBit) {
                        bestCodecBit = codecInfo.codecBit;
                    }
                } else if (codecInfo.codecBit == 2) {
                    if (codecInfo.hwAccelerated) {
                        main.setEnabled(true);
                    }
                    if (codecInfo.lowLatency && codecInfo.codecBit > bestCodecBit) {
                        bestCodecBit = codecInfo.codecBit;
                    }
                } else if (codecInfo.codecBit == 4) {
                    if (codecInfo.hwAccelerated) {
                        high.setEnabled(true);
                    }
                    if (codecInfo.lowLatency && codecInfo.codecBit > bestCodecBit) {
                        bestCodecBit = codecInfo.codecBit;
                    }
                } else if (codecInfo.codecBit == 8) {
                    if (codecInfo.hwAccelerated) {
                        conhigh.setEnabled(true);
                    }
                    if (codecInfo.lowLatency && codecInfo.codecBit > bestCodecBit) {
                        bestCodecBit = codecInfo.codecBit;
                    }
                } else if (codecInfo.codecBit == 16) {
                    if (codecInfo.hwAccelerated) {
                        hevc_main.setEnabled(true);
                    }
                    if (codecInfo.lowLatency && codecInfo.codecBit > bestCodecBit) {
                        bestCodecBit = codecInfo.codecBit;
                    }
                }
            }

            // Preselects the option matching bestCodecBit and falls back to baseline when it
            // stayed 0, whether or not baseline was enabled.
            if (bestCodecBit == 16) {
                hevc_main.setChecked(true);
            } else if (bestCodecBit == 8) {
                conhigh.setChecked(true);
            } else if (bestCodecBit == 4) {
                high.setChecked(true);
            } else if (bestCodecBit == 2) {
                main.setChecked(true);
            } else {
                baseline.setChecked(true);
            }
            // The HE audio option is preselected whatever the device reports.
            aac_hev2.setChecked(true);

            new MaterialDialog.Builder(this).title("远程视频配置").customView(view, true).positiveText("连接").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // All four values start at 0, so videoCodec is sent as 0 if no video option is
                    // checked.
                    int videoCodec = 0;
                    int audioCodec = 0;
                    int videoQuality = 0;
                    int audioBitrateKbps = 0;
                    // Each checked option overwrites the previous value, so if several were
                    // checked the last test that matches wins.
                    if (baseline.isChecked()) {
                        videoCodec = 1;
                    }
                    if (main.isChecked()) {
                        videoCodec = 2;
                    }
                    if (high.isChecked()) {
                        videoCodec = 4;
                    }
                    if (conhigh.isChecked()) {
                        videoCodec = 8;
                    }
                    if (hevc_main.isChecked()) {
                        videoCodec = 16;
                    }
                    // aac_hev2 is never read: anything other than aac_lc being checked yields
                    // AACObjectHE_PS.
                    if (aac_lc.isChecked()) {
                        audioCodec |= CodecProfileLevel.AACObjectLC;
                    } else {
                        audioCodec |= CodecProfileLevel.AACObjectHE_PS;
                    }
                    // The QP is passed through as raw progress, while the audio bitrate is
                    // progress halved by integer division; for example, progress 128 gives 64 and
                    // 127 gives 63.
                    videoQuality = videoQp.getProgress();
                    audioBitrateKbps = audioBitrate.getProgress() / 2;
                    // Final copies let the anonymous Runnable classes below capture the chosen
                    // values.
                    final int videoCodecCopy = videoCodec;
                    final int audioCodecCopy = audioCodec;
                    final int videoQualityCopy = videoQuality;
                    final int audioBitrateKbpsCopy = audioBitrateKbps;
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Returns silently when the instance has not loaded or is stopping. A
                            // stopped instance is started first, and any other state goes straight
                            // to the connection request.
                            if (instance == null) return;
                            if (instance.state == Instance.State.STOPPING) return;
                            if (instance.state == Instance.State.STOPPED) {
                                try {
                                    // start instance
                                    MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                                    // Opcode 3 on the host queue, with getStatus awaiting the
                                    // result. A non-success status shows a dialog and returns
                                    // before any connection is requested.
                                    packer.packInt(3);
                                    packer.packString(vmName);
                                    final APIResult result = new ResultFuture.NullFuture(hostApi.client, hostApi.client.call(hostApi.rpcQueue, packer.toByteArray())).getStatus();
                                    if (result != APIResult.SUCCESS) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new MaterialDialog.Builder(VMActivity.this).title("无法启动虚拟机").content(result.toString()).positiveText("确定").show();
                                            }
                                        });
                                        return;
                                    }
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new MaterialDialog.Builder(VMActivity.this).title("无法启动虚拟机").content(e.getMessage()).positiveText("确定").show();
                                        }
                                    });
                                    return;
                                }
                            }
                            try {
                                // request connection info for the player
                                MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                                // Opcode 2 returns the player endpoint and access token through
                                // SnapshotFuture. A null result is turned into an IOException, so
                                // it reaches the same error dialog as a failed call.
                                packer.packInt(2);
                                packer.packString(vmName);
                                final SnapshotInfo snapshotInfo = new HostApi.SnapshotFuture(hostApi.client, hostApi.client.call(hostApi.rpcQueue, packer.toByteArray())).get();
                                if (snapshotInfo == null) throw new IOException("Token is null");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The player receives the endpoint and token from the
                                        // reply and the settings chosen in the dialog, with
                                        // captureBack always false.
                                        Intent intent = new Intent(VMActivity.this, PlayerActivity.class);
                                        intent.putExtra("device", vmName);
                                        intent.putExtra("host", snapshotInfo.host);
                                        intent.putExtra("port", snapshotInfo.port);
                                        intent.putExtra("accessToken", snapshotInfo.accessToken);
                                        intent.putExtra("videoCodec", videoCodecCopy);
                                        intent.putExtra("audioCodec", audioCodecCopy);
                                        intent.putExtra("videoQuality", videoQualityCopy);
                                        intent.putExtra("audioBitrate", audioBitrateKbpsCopy);
                                        intent.putExtra("captureBack", false);
                                        startActivity(intent);
                                    }
                                });
                            } catch (final Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new MaterialDialog.Builder(VMActivity.this).title("无法连接").content(e.getMessage()).positiveText("确定").show();
                                    }
                                });
                            }
                        }
                    })).start();
                    // Dismissed while the worker thread is still running, so the start and connect
                    // steps show no progress, only a dialog if they fail.
                    dialog.dismiss();
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (v == stopButton) {
            // Stop maps to opcode 5 in runVmAction.
            runVmAction(1);
        } else if (v == restartButton) {
            // Restart maps to opcode 4 in runVmAction.
            runVmAction(2);
        } else if (v == resetButton) {
            // A reset erases the instance's data, so action 3 runs only after the user confirms.
            new MaterialDialog.Builder(this).title("回复出厂设置").content("是否将虚拟机" + vmName + "回复出厂设置?\n此操作会清除所有数据").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    runVmAction(3);
                }
            }).show();
        } else if (v == detailButton) {
            // Returns until the instance has loaded. The EditTexts are only filled in, and nothing
            // typed into them is read back.
            if (instance == null) return;
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.vm_info, null);
            EditText name = (EditText) view.findViewById(R.id.instanceName);
            EditText cpu = (EditText) view.findViewById(R.id.cpu);
            EditText mem = (EditText) view.findViewById(R.id.mem);
            EditText root = (EditText) view.findViewById(R.id.rootPath);
            EditText data = (EditText) view.findViewById(R.id.dataPath);
            name.setText(instance.vmName);
            cpu.setText(Integer.toString(instance.cpu));
            // memorySize is shown as the raw long value, with no unit conversion.
            mem.setText(Long.toString(instance.memorySize));
            root.setText(instance.rootPath);
            data.setText(instance.dataPath);
            new MaterialDialog.Builder(this).title("虚拟机信息").customView(view, true).positiveText("确定").show();
        } else if (v == installButton) {
            // The indeterminate progress dialog stays up until the worker thread posts back a
            // success or a failure.
            final MaterialDialog dialog = new MaterialDialog.Builder(this).content("正在执行...").progress(true, 0).show();
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // install an APK from a URL, sent to the instance's own RPC topic
                        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                        // Unlike runVmAction, the topic is built from vmName rather than being the
                        // host's rpcQueue.
                        packer.packInt(10);
                        packer.packString("http://ucan.25pp.com/Wandoujia_web_seo_baidu_homepage.apk");
                        String topic = "psc.rpc.instance." + vmName;
                        final APIResult result = new ResultFuture.NullFuture(hostApi.client, hostApi.client.call(topic, packer.toByteArray())).getStatus();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // Only failures are reported; on success the progress dialog
                                // simply closes.
                                if (result != APIResult.SUCCESS) {
                                    new MaterialDialog.Builder(VMActivity.this).title("操作失败").content(result.toString()).positiveText("确定").show();
                                }
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                new MaterialDialog.Builder(VMActivity.this).title("操作失败").content(e.getMessage()).positiveText("确定").show();
                            }
                        });
                    }
                }
            })).start();
        }
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vm, menu);
        return true;
    }

    /**
     * Only the unregister item is handled, and it returns true. Any other item returns false so
     * default handling can take it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.unregister_vm) {
            // Unregistering is action 0 (opcode 1) and runs only after confirmation.
            new MaterialDialog.Builder(this).title("删除虚拟机").content("是否删除虚拟机" + vmName + "?\n此操作不会删除数据").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    runVmAction(0);
                }
            }).show();
            return true;
        }

        return false;
    }

    /**
     * Must run on the UI thread with instance non-null. STOPPED allows start and reset but not
     * stop or restart; RUNNING allows everything; every other state, for example STOPPING,
     * disables all five controls. Start stays clickable when STOPPED because the player path
     * starts the instance first.
     */
    private void refreshUi() {
        setTitle("虚拟机:" + instance.vmName);
        nameView.setText(instance.vmName);
        stateView.setText(instance.state.toString());
        switch (instance.state) {
            case STOPPED:
                startButton.setClickable(true);
                screenView.setClickable(true);
                stopButton.setEnabled(false);
                restartButton.setEnabled(false);
                resetButton.setEnabled(true);
                break;
            case RUNNING:
                startButton.setClickable(true);
                screenView.setClickable(true);
                stopButton.setEnabled(true);
                restartButton.setEnabled(true);
                resetButton.setEnabled(true);
                break;
            default:
                startButton.setClickable(false);
                screenView.setClickable(false);
                stopButton.setEnabled(false);
                restartButton.setEnabled(false);
                resetButton.setEnabled(false);
                break;
        }
    }

    /**
     * Maps each action to an opcode sent with vmName on the host queue: 0 to 1 (unregister), 1 to
     * 5 (stop), 2 to 4 (restart), 3 to 6 (reset). The progress dialog is shown on the calling
     * thread and dismissed on the UI thread after either outcome.
     */
    final void runVmAction(final int action) {
        final MaterialDialog dialog = new MaterialDialog.Builder(VMActivity.this).content("正在执行...").progress(true, 0).show();
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final APIResult result;
                    if (action == 0) {
                        // unregister instance
                        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                        packer.packInt(1);
                        packer.packString(vmName);
                        // getStatus blocks this worker thread until the host replies or the call
                        // throws, and a throw falls through to the catch below.
                        result = new ResultFuture.NullFuture(hostApi.client, hostApi.client.call(hostApi.rpcQueue, packer.toByteArray())).getStatus();
                    } else if (action == 1) {
                        // stop instance
                        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                        packer.packInt(5);
                        packer.packString(vmName);
                        result = new ResultFuture.NullFuture(hostApi.client, hostApi.client.call(hostApi.rpcQueue, packer.toByteArray())).getStatus();
                    } else if (action == 2) {
                        // restart instance
                        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                        packer.packInt(4);
                        packer.packString(vmName);
                        result = new ResultFuture.NullFuture(hostApi.client, hostApi.client.call(hostApi.rpcQueue, packer.toByteArray())).getStatus();
                    } else if (action == 3) {
                        // reset instance to factory state
                        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                        packer.packInt(6);
                        packer.packString(vmName);
                        result = new ResultFuture.NullFuture(hostApi.client, hostApi.client.call(hostApi.rpcQueue, packer.toByteArray())).getStatus();
                    } else {
                        // Any other action sends nothing and counts as success, so only the
                        // progress dialog is closed.
                        result = APIResult.SUCCESS;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // Only a non-success status opens a dialog, and it shows that status's
                            // text.
                            if (result != APIResult.SUCCESS) {
                                new MaterialDialog.Builder(VMActivity.this).title("操作失败").content(result.toString()).positiveText("确定").show();
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            new MaterialDialog.Builder(VMActivity.this).title("操作失败").content(e.getMessage()).positiveText("确定").show();
                        }
                    });
                }
            }
        })).start();
    }

    /**
     * Additions need no handling on this screen.
     */
    @Override
    public final void onAdded(String hostName, String vmName) {
    }

    /**
     * Closes the screen when the removed instance is the one shown; TextUtils.equals also treats
     * two nulls as equal.
     */
    @Override
    public final void onRemoved(String hostName, String vmName) {
        if (TextUtils.equals(vmName, this.vmName)) {
            finish();
        }
    }

    /**
     * Copies the new state into the cached instance and redraws, so the enabled buttons follow the
     * live state.
     */
    @Override
    public final void onStateChanged(String hostName, String vmName, Instance.State state) {
        if (TextUtils.equals(vmName, this.vmName)) {
            instance.state = state;
            refreshUi();
        }
    }

    /**
     * The event carries only names, so the image is fetched on a new thread and set on the UI
     * thread. A null result or a failure keeps the previous image.
     */
    @Override
    public final void onScreenshot(String hostName, final String vmName) {
        if (TextUtils.equals(vmName, this.vmName)) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = hostApi.getScreenshot(vmName).get();
                        if (bitmap != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    screenshot = bitmap;
                                    screenView.setImageBitmap(screenshot);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })).start();
        }
    }

    /**
     * Permission results are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}

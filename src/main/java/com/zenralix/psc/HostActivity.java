/*
 * Shows one host's virtual machines in a two-column grid with their state and latest screenshot,
 * and lets the user create one, view host details or open a machine. onCreate needs a non-empty
 * "host" extra and a connected session. A background thread then loads the list by RPC, fetches a
 * first screenshot for each machine and subscribes to this host's instance-state and screenshot
 * events. onAdded, onRemoved, onStateChanged and onScreenshot apply those events to VmAdapter by
 * machine name, fetching off the UI thread where needed, and onDestroy unsubscribes both
 * listeners. VmAdapter keeps icons in a name-keyed map apart from the list.
 */
package com.zenralix.psc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenralix.pscadmin.APIResult;
import com.zenralix.pscadmin.ResultFuture;
import com.zenralix.pscadmin.Host;
import com.zenralix.pscadmin.HostApi;
import com.zenralix.pscadmin.Instance;
import com.zenralix.pscadmin.PscClient;
import com.zenralix.pscadmin.ClusterApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The same instance handles the add button, grid clicks forwarded by VmAdapter and both host event
 * streams, and it is registered and unregistered as each listener.
 */
public class HostActivity extends AppCompatActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        HostApi.ScreenshotListener, HostApi.InstanceStateListener {
    private PscClient session;
    private ClusterApi clusterApi;
    /**
     * Bound to hostName. Its client and rpcQueue are also used directly for raw RPC calls in this
     * class.
     */
    HostApi hostApi;
    /**
     * Read once from the intent and used for the title, the subscriptions, the details lookup and
     * the extra passed to VMActivity.
     */
    private String hostName;

    private RecyclerView vmView;
    private GridLayoutManager layoutManager;
    private VmAdapter adapter;
    private FloatingActionButton addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);

        hostName = getIntent().getStringExtra("host");
        // Checked before the session, so a missing or empty name ends the screen before any API
        // object exists.
        if (TextUtils.isEmpty(hostName)) {
            finish();
            return;
        }

        session = PscClient.getInstance();
        // Same early exit when not connected. clusterApi and hostApi stay null, and
        // onDestroy only gets past that because its exception is caught.
        if (!session.connected) {
            finish();
            return;
        }
        clusterApi = new ClusterApi(session);
        hostApi = new HostApi(session, hostName);

        setTitle("服务器: " + hostName);

        vmView = (RecyclerView)findViewById(R.id.vm_view);
        layoutManager = new GridLayoutManager(this, 2);
        vmView.setLayoutManager(layoutManager);
        adapter = new VmAdapter(this);
        // The adapter forwards row clicks to onItemClick here.
        adapter.itemClickListener = this;
        vmView.setAdapter(adapter);

        addButton = (FloatingActionButton)findViewById(R.id.add_vm);
        addButton.setOnClickListener(this);

        // All RPC waits run on this thread. Each UI change is posted with runOnUiThread in the
        // order issued, so the list is set before any icon.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    org.msgpack.core.MessageBufferPacker packer = org.msgpack.core.MessagePack.newDefaultBufferPacker();
                    // The request body is a single MessagePack integer, 8, and InstanceListFuture
                    // decodes the reply into an Instance array.
                    packer.packInt(8);
                    final Instance[] instances = new HostApi.InstanceListFuture(hostApi.client,
                            hostApi.client.call(hostApi.rpcQueue, packer.toByteArray())).get();
                    // A null list becomes an exception so it shares the toast-and-finish path
                    // below.
                    if (instances == null) throw new java.io.IOException("no instance list");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setInstances(instances);
                            // An empty list is not an error: the screen stays open and only a long
                            // toast is shown.
                            if (instances.length == 0) {
                                Toast.makeText(HostActivity.this,
                                        "没有虚拟机，请先添加虚拟机", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Screenshots are fetched one at a time, each get() blocking. A null bitmap
                    // leaves that row on its transparent placeholder.
                    for (final Instance instance : instances) {
                        final Bitmap bitmap = hostApi.getScreenshot(instance.vmName).get();
                        if (bitmap != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setInstanceIcon(instance.vmName, bitmap);
                                }
                            });
                        }
                    }

                    // Subscriptions start only after the list and first icons have been posted to
                    // the UI thread, so events act on the loaded list. A screen destroyed meanwhile
                    // has already run its unsubscribe, so it drops them here.
                    hostApi.subscribeInstanceState(hostName, null, HostActivity.this);
                    hostApi.subscribeScreenshot(hostName, null, HostActivity.this);
                    if (isDestroyed()) {
                        hostApi.unsubscribeInstanceState(HostActivity.this);
                        hostApi.unsubscribeScreenshot(HostActivity.this);
                    }
                } catch (Exception e) {
                    // Any failure in the load, the screenshots or the subscriptions shows a toast
                    // and finishes, even when the list was already shown.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HostActivity.this,
                                    "无法获取虚拟机列表", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both listeners are removed on a background thread, and any exception is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    hostApi.unsubscribeInstanceState(HostActivity.this);
                    hostApi.unsubscribeScreenshot(HostActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.host, menu);
        // Returning true shows the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the detail item is handled here. Returning false leaves other items to the default
        // handling.
        if (id == R.id.detail) {
            // Host details come from ClusterApi, not HostApi, fetched off the UI thread. The
            // dialog is built only if a host comes back, and errors are only logged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Host host = clusterApi.getHost(hostName).get();
                        if (host != null) {
                            HostActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    View view = LayoutInflater.from(HostActivity.this)
                                            .inflate(R.layout.host_info, null);
                                    // This local EditText shadows the hostName field inside this
                                    // method.
                                    EditText hostName = (EditText)view.findViewById(R.id.hostName);
                                    EditText address = (EditText)view.findViewById(R.id.address);
                                    EditText cpuModel = (EditText)view.findViewById(R.id.cpuModel);
                                    EditText gpuModel = (EditText)view.findViewById(R.id.gpuModel);
                                    EditText totalMem = (EditText)view.findViewById(R.id.totalMem);
                                    EditText maxInstances = (EditText)view.findViewById(R.id.maxInstances);
                                    EditText maxViewers = (EditText)view.findViewById(R.id.maxViewers);
                                    EditText videoCodecs = (EditText)view.findViewById(R.id.videoCodecs);
                                    hostName.setText(host.name);
                                    address.setText(host.address);
                                    cpuModel.setText(host.cpuModel);
                                    gpuModel.setText(host.gpuModel);
                                    // The memory figure is shown with an MB suffix, so 4096
                                    // becomes "4096 MB". The %1$d format needs an integral type.
                                    totalMem.setText(String.format("%1$d MB", host.totalMem));
                                    maxInstances.setText(Integer.toString(host.maxInstances));
                                    maxViewers.setText(Integer.toString(host.maxViewers));
                                    String currentCodecs = "";
                                    // Each set bit of host.videoCodecs adds one line. For example,
                                    // 0x0005 lists H264 BaseLine and H264 High. trim() drops the
                                    // final newline, and with no bits set the field stays empty.
                                    if ((host.videoCodecs & 0x0001) != 0) {
                                        currentCodecs += "H264 BaseLine\n";
                                    }
                                    if ((host.videoCodecs & 0x0002) != 0) {
                                        currentCodecs += "H264 Main\n";
                                    }
                                    if ((host.videoCodecs & 0x0004) != 0) {
                                        currentCodecs += "H264 High\n";
                                    }
                                    if ((host.videoCodecs & 0x0008) != 0) {
                                        currentCodecs += "H264 Constrained High\n";
                                    }
                                    if ((host.videoCodecs & 0x0010) != 0) {
                                        currentCodecs += "HEVC Main\n";
                                    }
                                    videoCodecs.setText(currentCodecs.trim());

                                    // The second customView argument wraps the filled view in a
                                    // scroll view, and the single positive button closes the
                                    // dialog.
                                    new MaterialDialog.Builder(HostActivity.this)
                                            .title("服务器信息")
                                            .customView(view, true)
                                            .positiveText("确定")
                                            .build()
                                            .show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the add button uses this listener, so any click opens the create form.
        View view = LayoutInflater.from(this).inflate(R.layout.create_vm, null);
        final EditText name = (EditText)view.findViewById(R.id.name);
        final EditText cpu = (EditText)view.findViewById(R.id.cpu);
        final EditText mem = (EditText)view.findViewById(R.id.mem);
        final EditText brand = (EditText)view.findViewById(R.id.ro_product_brand);
        final EditText model = (EditText)view.findViewById(R.id.ro_product_model);

        new MaterialDialog.Builder(this)
                .title("创建新虚拟机")
                .customView(view, true)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // Input is checked on the UI thread. Only valid input starts the create call
                    // and closes the form.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            final String vmName = name.getText().toString();
                            // parseInt throws on empty or non-numeric text. That reaches the catch
                            // below, which keeps the form open with a short toast. The name must
                            // be non-empty, while brand and model may be empty.
                            final int vmCpu = Integer.parseInt(cpu.getText().toString());
                            final int vmMem = Integer.parseInt(mem.getText().toString());
                            final String vmBrand = brand.getText().toString();
                            final String vmModel = model.getText().toString();
                            if (TextUtils.isEmpty(vmName)) {
                                throw new Exception("instance name is null");
                            }

                            // An indeterminate progress dialog stays up until the call returns or
                            // fails.
                            final MaterialDialog progressDialog =
                                    new MaterialDialog.Builder(HostActivity.this)
                                            .content("正在创建")
                                            .progress(true, 0)
                                            .show();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        org.msgpack.core.MessageBufferPacker packer = org.msgpack.core.MessagePack.newDefaultBufferPacker();
                                        // The request body is the integer 0 followed by name, CPU
                                        // count, memory as a long, brand and model, in that order.
                                        packer.packInt(0);
                                        packer.packString(vmName);
                                        packer.packInt(vmCpu);
                                        packer.packLong(vmMem);
                                        packer.packString(vmBrand);
                                        packer.packString(vmModel);
                                        // NullFuture waits for a reply with no payload and yields
                                        // only its status.
                                        final APIResult result = new ResultFuture.NullFuture(hostApi.client,
                                                hostApi.client.call(hostApi.rpcQueue, packer.toByteArray()))
                                                .getStatus();

                                        progressDialog.dismiss();
                                        // Success shows nothing further here. Any other status is
                                        // shown by its toString() in an error dialog posted to the
                                        // UI thread.
                                        if (result != APIResult.SUCCESS) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new MaterialDialog.Builder(HostActivity.this)
                                                            .title("无法创建虚拟机")
                                                            .content(result.toString())
                                                            .positiveText("确定")
                                                            .build()
                                                            .show();
                                                }
                                            });
                                        }
                                    } catch (final Exception e) {
                                        // Exceptions from packing or the call dismiss the progress
                                        // dialog and show the exception message on the UI thread.
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                new MaterialDialog.Builder(HostActivity.this)
                                                        .title("无法创建虚拟机")
                                                        .content(e.getMessage())
                                                        .positiveText("确定")
                                                        .build()
                                                        .show();
                                            }
                                        });
                                    }
                                }
                            }).start();

                            // Reached only after parsing succeeded, so the form closes while the
                            // call runs.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(HostActivity.this, "输入有误，请重新输入",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the adapter's onClick, which has already checked it against the
        // list size.
        Instance instance = adapter.getInstance(position);
        startActivity(new Intent(this, VMActivity.class)
                .putExtra("host", hostName)
                .putExtra("vm", instance.vmName));
    }

    @Override
    public void onAdded(final String hostName, final String vmName) {
        // The event names only the machine, so the full Instance is fetched off the UI thread. A
        // null result is ignored, and an existing entry with that name is replaced.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Instance instance = hostApi.getInstance(vmName).get();
                    if (instance == null) return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addInstance(vmName, instance);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onRemoved(String hostName, String vmName) {
        // Removals and state changes need no fetch and go straight to the adapter by name.
        adapter.removeInstance(vmName);
    }

    @Override
    public void onStateChanged(String hostName, String vmName, Instance.State state) {
        adapter.setInstanceState(vmName, state);
    }

    @Override
    public void onScreenshot(String hostName, final String vmName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every screenshot event fetches a fresh bitmap that replaces the cached one.
                    // A null result is cached too, and the row falls back to the placeholder.
                    final Bitmap bitmap = hostApi.getScreenshot(vmName).get();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setInstanceIcon(vmName, bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Rows come from instances, and icons come from bitmaps keyed by machine name. An icon cached
     * before its row exists is shown once that row binds.
     */
    static final class VmAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;

        List<Instance> instances;
        /**
         * Never cleared by setInstances or removeInstance, so entries last as long as the adapter.
         */
        private Map<String, Bitmap> bitmaps;

        VmAdapter(Context context) {
            super();
            this.context = context;

            instances = new ArrayList<>();
            bitmaps = new HashMap<>();

            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces every row but keeps the cached icons.
         */
        final void setInstances(Instance[] instanceArray) {
            instances.clear();
            Collections.addAll(instances, instanceArray);
            notifyDataSetChanged();
        }

        /**
         * Returns null for a position outside the list.
         */
        final Instance getInstance(int position) {
            if (position >= 0 && position < instances.size()) {
                return instances.get(position);
            }
            return null;
        }

        /**
         * Matching uses the vmName argument, not instance.vmName. A match is replaced in place,
         * and otherwise the instance is appended.
         */
        final void addInstance(String vmName, Instance instance) {
            for (int i = 0; i < instances.size(); i++) {
                if (TextUtils.equals(vmName, instances.get(i).vmName)) {
                    instances.remove(i);
                    instances.add(i, instance);
                    notifyItemChanged(i);
                    return;
                }
            }

            instances.add(instance);
            notifyItemInserted(instances.size() - 1);
        }

        /**
         * No match leaves the list unchanged. With 4 rows, removing index 0 notifies a removal at
         * 0 and changes for rows 0 to 2.
         */
        final void removeInstance(String vmName) {
            for (int i = 0; i < instances.size(); i++) {
                if (TextUtils.equals(vmName, instances.get(i).vmName)) {
                    instances.remove(i);
                    notifyItemRemoved(i);
                    // Rows below shift up, so they are rebound to refresh their position tags.
                    notifyItemRangeChanged(i, instances.size() - i);
                    return;
                }
            }
        }

        /**
         * Sets the state field on the stored Instance itself and rebinds only that row. Unknown
         * names are ignored.
         */
        final void setInstanceState(String vmName, Instance.State state) {
            for (int i = 0; i < instances.size(); i++) {
                if (TextUtils.equals(vmName, instances.get(i).vmName)) {
                    instances.get(i).state = state;
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        /**
         * Caches first, then rebinds every row with that name, since the loop does not stop at the
         * first match.
         */
        final void setInstanceIcon(String vmName, Bitmap bitmap) {
            bitmaps.put(vmName, bitmap);
            for (int i = 0; i < instances.size(); i++) {
                if (TextUtils.equals(vmName, instances.get(i).vmName)) {
                    notifyItemChanged(i);
                }
            }
        }

        AdapterView.OnItemClickListener itemClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new row view gets the adapter as its click listener, and rows are told apart by
            // the position tag.
            View view = inflater.inflate(R.layout.vm, parent, false);
            view.setOnClickListener(this);
            return new VmViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VmViewHolder vmHolder = (VmViewHolder)holder;
            if (vmHolder != null) {
                // onClick parses this tag to find the row.
                vmHolder.itemView.setTag(position);
                Instance instance = instances.get(position);
                vmHolder.nameView.setText(instance.vmName);
                vmHolder.stateView.setText(instance.state.toString());
                Bitmap bitmap = bitmaps.get(instance.vmName);
                if (bitmap != null) {
                    vmHolder.iconView.setImageBitmap(bitmap);
                } else {
                    // Without a cached bitmap, a transparent drawable clears any image left on the
                    // recycled holder.
                    vmHolder.iconView.setImageDrawable(new ColorDrawable(
                            context.getResources().getColor(android.R.color.transparent)
                    ));
                }
            }
        }

        @Override
        public int getItemCount() {
            return instances.size();
        }

        @Override
        public void onClick(View v) {
            try {
                // A missing or non-numeric tag is caught and logged. The bounds check covers a tag
                // older than the latest list change.
                int position = Integer.parseInt(v.getTag().toString());
                if (position >= 0 && position < instances.size()) {
                    if (itemClickListener != null) {
                        // Parent is null and id is 0, because HostActivity.onItemClick reads only
                        // the position.
                        itemClickListener.onItemClick(null, v, position, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Looks up the name, state and icon views once per inflated row.
         */
        static final class VmViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView stateView;
            ImageView iconView;

            VmViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.vm_name);
                stateView = (TextView) itemView.findViewById(R.id.vm_state);
                iconView = (ImageView) itemView.findViewById(R.id.vm_icon);
            }
        }
    }
}

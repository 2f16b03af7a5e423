/*
 * Shows a cluster's hosts in a two-column grid and opens a host's screen when one is tapped.
 * onCreate checks the shared PscClient session. A background thread then fetches the host list by
 * RPC, posts it to the adapter on the UI thread, and only after that subscribes to global
 * host-state events. Those events reach onStateChanged, which fetches added hosts off the UI
 * thread and removes others by name, and onDestroy unsubscribes on its own thread. ClusterAdapter
 * matches hosts by name for updates and stores each row's position in its view tag, so a click
 * maps back to a host.
 */
package com.zenralix.psc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.pscadmin.ClusterApi;
import com.zenralix.pscadmin.Host;
import com.zenralix.pscadmin.PscClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance serves as the grid's click listener, through the adapter, and as the listener given
 * to the host-state consumer.
 */
public class ClusterActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener,
        ClusterApi.HostStateListener {
    private PscClient session;
    /**
     * Its client and rpcQueue are used directly for the list call, and its client for subscribe
     * and unsubscribe.
     */
    private ClusterApi clusterApi;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ClusterAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster);

        session = PscClient.getInstance();
        // Without a connected session nothing below is set up, so clusterApi stays null. onDestroy
        // still runs, and its exception is caught there.
        if (!session.connected) {
            finish();
            return;
        }

        // The cluster name is optional, and without it the title carries no name.
        String clusterName = getIntent().getStringExtra("cluster");
        if (clusterName != null)
            setTitle("云: " + clusterName);
        else
            setTitle("云");

        clusterApi = new ClusterApi(session);

        recyclerView = (RecyclerView)findViewById(R.id.server_view);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClusterAdapter(this);
        // The adapter forwards row clicks to onItemClick here.
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);

        // The RPC and the future's get() block, so loading runs on a plain thread and only adapter
        // changes are posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request body is a MessagePack buffer holding only the integer 0, sent to
                    // the RPC queue. HostListFuture decodes the reply into a Host array.
                    org.msgpack.core.MessageBufferPacker packer = org.msgpack.core.MessagePack.newDefaultBufferPacker();
                    packer.packInt(0);
                    final Host[] hostList = new ClusterApi.HostListFuture(clusterApi.client,
                            clusterApi.client.call(clusterApi.rpcQueue, packer.toByteArray())).get();
                    // A null list becomes an exception, so it takes the same toast-and-finish path
                    // as any other load failure.
                    if (hostList == null) throw new java.io.IOException("no host list");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setHosts(hostList);
                        }
                    });
                    // Subscribing on this thread only after setHosts is posted keeps events from
                    // being wiped by its clear(). An event for a listed host replaces it, and one
                    // for an unknown host is appended.
                    try {
                        // The consumer is built on the client's pubChannel with this activity as
                        // its listener, and it is registered for the global host-state topic.
                        ClusterApi.HostStateConsumer consumer = new ClusterApi.HostStateConsumer(
                                clusterApi.client.pubChannel, ClusterActivity.this);
                        clusterApi.client.subscribe("psc.pub.host.state.global", consumer);
                        // A screen destroyed meanwhile has already run its unsubscribe.
                        if (isDestroyed()) {
                            clusterApi.client.unsubscribe(ClusterActivity.this, ClusterApi.HostStateConsumer.class);
                        }
                    } catch (Exception e) {
                        // A failed subscription is only logged, and the loaded list stays on
                        // screen without live updates.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Any failure before subscribing, in packing, the call or the list, shows a
                    // long toast and finishes the activity on the UI thread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClusterActivity.this,
                                    "无法获取服务器列表", Toast.LENGTH_LONG).show();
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

        // Unsubscribe runs off the UI thread. Errors, including a null clusterApi after an early
        // finish, are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    clusterApi.client.unsubscribe(ClusterActivity.this, ClusterApi.HostStateConsumer.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getHost returns null for a position outside the list, and then nothing opens.
        Host host = adapter.getHost(position);
        if (host != null) {
            // HostActivity reads this "host" extra and finishes if it is empty.
            Intent intent = new Intent(this, HostActivity.class).putExtra("host", host.name);
            startActivity(intent);
        }
    }

    @Override
    public void onStateChanged(final String hostName, Host.State state) {
        // Only ADDED fetches the host. Every other state counts as removal by hostName. A null fetch
        // result is ignored.
        if (state == Host.State.ADDED) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // get() blocks until the host details arrive, hence the thread. Only the
                        // adapter change is posted to the UI thread.
                        final Host host = clusterApi.getHost(hostName).get();
                        if (host != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.addHost(host);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            adapter.removeHost(hostName);
        }
    }

    /**
     * Each change calls the matching notify method, so RecyclerView rebinds only the rows
     * affected.
     */
    static final class ClusterAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;

        List<Host> hosts;

        ClusterAdapter(Context context) {
            super();
            this.context = context;

            hosts = new ArrayList<>();

            inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the whole list and redraws every row, so earlier addHost or removeHost effects
         * are lost.
         */
        final void setHosts(Host[] hostList) {
            hosts.clear();
            Collections.addAll(hosts, hostList);
            notifyDataSetChanged();
        }

        /**
         * The bounds check turns a stale position from a click tag into null instead of an
         * exception.
         */
        final Host getHost(int position) {
            if (position >= 0 && position < hosts.size()) {
                return hosts.get(position);
            }
            return null;
        }

        /**
         * Matching by name keeps at most one entry per host. A known name is replaced in place and
         * an unknown one is appended.
         */
        final void addHost(Host host) {
            for (int i = 0; i < hosts.size(); i++) {
                if (TextUtils.equals(hosts.get(i).name, host.name)) {
                    hosts.remove(i);
                    hosts.add(i, host);
                    notifyItemChanged(i);
                    return;
                }
            }

            hosts.add(host);
            notifyItemInserted(hosts.size() - 1);
        }

        /**
         * An unknown name changes nothing. With 5 hosts, removing index 1 notifies a removal at 1
         * and changes for the 3 rows now at 1 to 3.
         */
        final void removeHost(String hostName) {
            for (int i = 0; i < hosts.size(); i++) {
                if (TextUtils.equals(hosts.get(i).name, hostName)) {
                    hosts.remove(i);
                    notifyItemRemoved(i);
                    // Rows below shift up, so they are rebound to refresh their position tags.
                    notifyItemRangeChanged(i, hosts.size() - i);
                    return;
                }
            }
        }

        /**
         * Set by the activity after construction. While it is null, clicks are ignored.
         */
        AdapterView.OnItemClickListener itemClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.host, parent, false);
            // The adapter is the one listener for all rows, and each row is told apart by the tag
            // set in onBindViewHolder.
            view.setOnClickListener(this);
            return new ServerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ServerViewHolder serverHolder = (ServerViewHolder)holder;
            if (serverHolder != null) {
                // The tag holds the position as an Integer, which onClick parses back through
                // toString().
                serverHolder.itemView.setTag(position);
                serverHolder.nameView.setText(hosts.get(position).name);
            }
        }

        @Override
        public int getItemCount() {
            return hosts.size();
        }

        @Override
        public void onClick(View v) {
            try {
                // A missing or non-numeric tag lands in the catch and is only logged. The bounds
                // check covers a tag older than the latest list change.
                int position = Integer.parseInt(v.getTag().toString());
                if (position >= 0 && position < hosts.size()) {
                    if (itemClickListener != null) {
                        // Parent is null and id is 0, because onItemClick reads only the position.
                        itemClickListener.onItemClick(null, v, position, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static final class ServerViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;

            public ServerViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView)itemView.findViewById(R.id.server_name);
            }
        }
    }
}

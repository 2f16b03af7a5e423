/*
 * Fills the connect form, then on a tap of the connect button runs PscClient's connect on a new
 * worker thread. The outcome comes back to the UI thread: success opens ClusterActivity with the
 * typed address as its "cluster" extra, failure shows a long toast with the exception's message.
 * The button stays disabled while an attempt runs and is re-enabled on both outcomes, so one tap
 * starts at most one attempt.
 */
package com.zenralix.psc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenralix.pscadmin.PscClient;

/**
 * Connect form of the admin corner: broker address, port, user name and password. The fields
 * start from the system properties psc.amqp.host/port/user/password, else from the connection
 * factory's defaults; a successful connect opens the cluster screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText addressView;
    private EditText portView;
    private EditText userView;
    private EditText passwordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addressView = (EditText) findViewById(R.id.cluster_address);
        portView = (EditText) findViewById(R.id.cluster_port);
        userView = (EditText) findViewById(R.id.user_name);
        passwordView = (EditText) findViewById(R.id.password);
        // System.getProperty returns the factory value whenever the property is unset, so a
        // property, when present, always wins over the client's own setting.
        PscClient client = PscClient.getInstance();
        addressView.setText(System.getProperty("psc.amqp.host", client.factory.getHost()));
        // The port is turned into text because the field holds a string; it is parsed back only at
        // connect time.
        portView.setText(System.getProperty("psc.amqp.port", Integer.toString(client.factory.getPort())));
        userView.setText(System.getProperty("psc.amqp.user", client.factory.getUsername()));
        passwordView.setText(System.getProperty("psc.amqp.password", client.factory.getPassword()));
        findViewById(R.id.connect).setOnClickListener(this);
    }

    @Override
    public void onClick(final View button) {
        // The four values are read here on the UI thread and kept in final locals, because the
        // worker thread must not touch the views and the anonymous classes can only capture final
        // values.
        final String address = addressView.getText().toString();
        final String port = portView.getText().toString();
        final String user = userView.getText().toString();
        final String password = passwordView.getText().toString();
        button.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or non-numeric port makes Integer.parseInt throw
                    // NumberFormatException, which the same catch turns into the error toast.
                    PscClient.getInstance().connect(address, Integer.parseInt(port), user, password);
                    // Re-enabling the button and starting an activity have to run on the UI
                    // thread, hence runOnUiThread from the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button.setEnabled(true);
                            startActivity(new Intent(MainActivity.this, ClusterActivity.class).putExtra("cluster", address));
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button.setEnabled(true);
                            // A null exception message prints as "null" after the fixed prefix.
                            Toast.makeText(MainActivity.this, "无法连接: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}

// Stand-in for the crash kit's events file store: a working file and a folder of files to send.
package io.fabric.sdk.android.services.b;

import android.content.Context;

import java.io.File;

public final class g {

    public final Context context;
    public final File workingFile;
    public final File targetDirectory;

    public g(Context context, File rootDirectory, String workingFileName, String targetDirectoryName) {
        this.context = context;
        this.workingFile = new File(rootDirectory, workingFileName);
        this.targetDirectory = new File(rootDirectory, targetDirectoryName);
    }
}

package com.solratra.toolbox.uninstall.admin;

import android.content.Context;

import com.solratra.toolbox.shell.RootShell;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RebootScript {
    /**
     * Extracts the bundled "reboot" asset into the app files directory, makes it executable by its
     * owner only and runs it through the root shell.
     */
    public static void run(Context context) {
        File file = new File(context.getFilesDir(), "reboot");
        // Copied only when the file is absent. Later calls reuse the existing file.
        if(!file.exists()) {
            copyAsset(context, file);
        }

        RootShell rootShell = RootShell.getInstance();
        rootShell.shell.execute("chmod 700 " + file.getAbsolutePath());
        rootShell.shell.execute(file.getAbsolutePath());
    }

    // Copies the bundled "reboot" asset to the given file.
    private static void copyAsset(Context context, File file) {
        InputStream input = null;
        OutputStream output = null;

        // A failed copy deletes the partial file, so nothing is run and the next call copies again.
        try {
            input = context.getAssets().open("reboot");
            output = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            while(true) {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            // output is opened only after input, so it can be non-null only when input is. Closing
            // it here covers every case.
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}

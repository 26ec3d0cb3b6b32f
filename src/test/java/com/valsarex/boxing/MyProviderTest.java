/*
 * Registers MyProvider under the app's file-provider authority with URI grants enabled, writes a
 * file into the app's files directory, asks FileProvider for its content URI, and reads the file
 * back through the content resolver. The URI shows that the files directory is exposed under the
 * "files" segment, and the read shows that the provider serves that file's bytes.
 */
package com.valsarex.boxing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MyProviderTest {

    @Test
    public void handsOutAContentUriThatReadsAFileOfTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String authority = "com.valsarex.boxing.fileprovider";
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.grantUriPermissions = true;
        // Attaching the provider with this ProviderInfo is what lets FileProvider and the content
        // resolver find it by authority.
        Robolectric.buildContentProvider(MyProvider.class).create(info);
        File file = new File(app.getFilesDir(), "record.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("punches".getBytes(StandardCharsets.UTF_8));
        }

        Uri uri = FileProvider.getUriForFile(app, authority, file);

        // The directory is shown in the URI as "files", followed by the file name.
        assertEquals("content://" + authority + "/files/record.txt", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("punches", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}

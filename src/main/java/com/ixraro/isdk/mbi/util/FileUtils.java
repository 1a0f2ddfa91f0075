package com.ixraro.isdk.mbi.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    public static boolean isExistDir(String path) {
        return new File(path).isDirectory();
    }

    /**
     * Creates the memory log directory, and the SD card one when the card is available.
     */
    public static void createMemoryAndSDCardDir(Context context, String memoryDir, String sdcardDir) {
        new File(memoryDir).mkdirs();
        if (SDCardUtils.isAvailable()) {
            new File(sdcardDir).mkdirs();
        }
    }

    /**
     * Appends the content to the file as one line.
     */
    public static void write(File file, String content) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(content);
            writer.write('\n');
        }
    }
}

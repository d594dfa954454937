package app.plandata;

import android.content.Context;
import android.util.Pair;

import app.navigation.TalnolorConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The directories of the offline plan data: under one base directory of the app's external files,
 * the data in use, a downloaded update (OFFLINE_PLAN_DIR_NEW) and the previous data kept for a
 * rollback (OFFLINE_PLAN_DIR_OLD); the config names each directory under its key. The startup check
 * (PlanDataUpdateTask) rotates them, the native kernel reads the data in use from {@link #nativeDir}.
 * Callers serialise their work on this class.
 */
public final class PlanDataFiles {

    /** The plan data directory handed to the native kernel; null until {@link #prepareNative}. */
    public static File nativeDir;

    private PlanDataFiles() {
    }

    /** The directory all plan data lies in; null while the storage is not available. */
    public static File getBaseDir(Context context) {
        File files = context.getExternalFilesDir(null);
        return files != null ? new File(files, "plandata") : null;
    }

    /** The directory that the config names under the key (a name below the base directory). */
    public static File getPlanDirByKey(Context context, String key) {
        File base = getBaseDir(context);
        if (base == null) {
            return null;
        }
        String name = TalnolorConfig.instance.store.getString(key, null);
        if (name == null || name.length() == 0) {
            if ("OFFLINE_PLAN_DIR_NEW".equals(key)) {
                name = "plan_new";
            } else if ("OFFLINE_PLAN_DIR_OLD".equals(key)) {
                name = "plan_old";
            } else {
                name = "plan";
            }
        }
        return new File(base, name);
    }

    /** The plan data in use. */
    public static File getPlanDataDir(Context context) {
        return getPlanDirByKey(context, "OFFLINE_PLAN_DIR");
    }

    /** The previous plan data, kept for a rollback. */
    public static File getOldPlanDir(Context context) {
        return getPlanDirByKey(context, "OFFLINE_PLAN_DIR_OLD");
    }

    /** Deletes the file or the directory with everything in it; true when nothing of it is left. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Creates the base directory, so that a download has a place to go. */
    public static void initPlanData(Context context) {
        File base = getBaseDir(context);
        if (base != null && !base.exists()) {
            base.mkdirs();
        }
    }

    /** Hands the plan data in use to the native kernel. */
    public static void prepareNative(Context context) {
        nativeDir = getPlanDataDir(context);
    }

    /**
     * The licences of the plan data in use: each file license*.txt in its directory, by name
     * (without the extension) and text; null without plan data.
     */
    public static List<Pair<String, String>> getLicenses(Context context) {
        File dir = getPlanDataDir(context);
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        List<Pair<String, String>> licenses = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.startsWith("license") && name.endsWith(".txt")) {
                StringBuilder text = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (text.length() > 0) {
                            text.append('\n');
                        }
                        text.append(line);
                    }
                } catch (java.io.IOException e) {
                    continue;
                }
                licenses.add(new Pair<>(name.substring(0, name.length() - 4), text.toString()));
            }
        }
        return licenses;
    }
}

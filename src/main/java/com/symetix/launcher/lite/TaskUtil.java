/*
 * Computes the share of RAM in use from /proc/meminfo and kills other apps' background processes.
 * Both methods are static and keep no state between calls.
 */
package com.symetix.launcher.lite;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * RAM figures and the boost that frees them.
 */
public class TaskUtil {

    public static class MemInfo {
        // Share of the device's RAM in use, 0 to 100.
        public int percent;
    }

    /**
     * Reads MemTotal and MemAvailable from /proc/meminfo. Kernels without MemAvailable count free,
     * buffer and cache pages as available.
     */
    public static MemInfo getRamInfo() {
        // available starts at -1 so that a MemAvailable value of 0 still counts as present; free
        // sums the fallback lines.
        long total = 0, available = -1, free = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                // Lines with fewer than two fields are skipped. A non-numeric second field throws
                // NumberFormatException, which ends the loop and keeps whatever was read up to
                // then.
                if (parts.length < 2) continue;
                long kb = Long.parseLong(parts[1]);
                if (parts[0].equals("MemTotal:")) total = kb;
                else if (parts[0].equals("MemAvailable:")) available = kb;
                else if (parts[0].equals("MemFree:") || parts[0].equals("Buffers:")
                        || parts[0].equals("Cached:")) free += kb;
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        MemInfo info = new MemInfo();
        // If MemTotal was never read, percent stays 0. For example, total 4000000 and available
        // 1000000 give used 3000000 and percent 75.
        if (total > 0) {
            long used = total - (available >= 0 ? available : free);
            info.percent = (int) (used * 100 / total);
        }
        return info;
    }

    /**
     * Kills the background processes of every other running app; this app is left alone.
     */
    public static void killRunningApp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) continue;
            for (String packageName : process.pkgList) {
                // The own package is compared per entry of pkgList, so a process that holds
                // several packages has only the other ones killed.
                if (!packageName.equals(context.getPackageName())) {
                    manager.killBackgroundProcesses(packageName);
                }
            }
        }
    }
}

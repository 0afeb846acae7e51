// Stand-in for VideoHandle's EpEditor and EpEditor.OutputOption (not served): written from this
// app's callers. exec encodes the video for real by running Debian's ffmpeg (/usr/bin/ffmpeg) on a
// background thread, reports onProgress from ffmpeg's -progress output, then calls onSuccess or
// onFailure.
package VideoHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EpEditor {
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private EpEditor() {
    }

    public static class OutputOption {
        final String outPath;
        private int width;
        private int height;
        /** Frames per second. */
        public int frameRate;
        /** Video bit rate in Mbit/s. */
        public int bitRate;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        new Thread(() -> {
            boolean ok;
            try {
                ok = run(video, option, listener);
            } catch (Exception e) {
                ok = false;
            }
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }).start();
    }

    private static boolean run(EpVideo video, OutputOption option, OnEditorListener listener) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(FFMPEG);
        cmd.add("-hide_banner");
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(video.path);
        if (option.width > 0 && option.height > 0) {
            // libx264 with yuv420p needs even sizes.
            cmd.add("-vf");
            cmd.add("scale=" + (option.width / 2 * 2) + ":" + (option.height / 2 * 2) + ",setsar=1");
        }
        if (option.frameRate > 0) {
            cmd.add("-r");
            cmd.add(String.valueOf(option.frameRate));
        }
        cmd.add("-c:v");
        cmd.add("libx264");
        if (option.bitRate > 0) {
            cmd.add("-b:v");
            cmd.add(option.bitRate + "M");
        }
        cmd.add("-pix_fmt");
        cmd.add("yuv420p");
        cmd.add("-c:a");
        cmd.add("aac");
        cmd.add("-progress");
        cmd.add("pipe:1");
        cmd.add("-nostats");
        cmd.add(option.outPath);

        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        long durationUs = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (durationUs == 0) {
                    Matcher m = DURATION.matcher(line);
                    if (m.find()) {
                        durationUs = (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                                + Double.parseDouble(m.group(3))) * 1_000_000);
                    }
                } else if (line.startsWith("out_time_us=")) {
                    String value = line.substring("out_time_us=".length()).trim();
                    if (value.matches("\\d+")) {
                        listener.onProgress(Math.min(1f, Long.parseLong(value) / (float) durationUs));
                    }
                }
            }
        }
        File out = new File(option.outPath);
        return process.waitFor() == 0 && out.length() > 0;
    }
}

package espeak;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in helper (not the project's code): the speech maker behind the two cloud TTS SDK stand-ins
 * (iFlytek MSC com.iflytek.cloud.*, AliYun NLS com.alibaba.idst.util.*), whose services can't be had. It turns
 * text into real speech with Debian's espeak-ng, then converts it with sox (raw PCM) or lame (MP3).
 * Chinese text is spoken with the Mandarin voice, other text with English; the SDK's voice name
 * picks one of espeak-ng's voice variants, so different speakers sound different.
 */
public final class EspeakNg {

    private static final String[] VARIANTS = {"f1", "f2", "f3", "f4", "f5", "m1", "m2", "m3", "m4", "m5", "m6", "m7"};

    private EspeakNg() {
    }

    /**
     * Speaks text to signed 16-bit little-endian mono PCM at sampleRate, no header.
     * rate, pitch and volume run 0..100, 50 being the normal value.
     */
    public static byte[] pcm(String text, String voiceName, int rate, int pitch, int volume, int sampleRate) throws IOException {
        File wav = speak(text, voiceName, rate, pitch, volume);
        File raw = new File(wav.getPath() + ".raw");
        try {
            run("sox", wav.getPath(), "-r", String.valueOf(sampleRate), "-e", "signed-integer", "-b", "16", "-c", "1",
                    "-L", "-t", "raw", raw.getPath());
            return Files.readAllBytes(raw.toPath());
        } finally {
            wav.delete();
            raw.delete();
        }
    }

    /**
     * Speaks text to mono MP3 bytes at sampleRate.
     */
    public static byte[] mp3(String text, String voiceName, int rate, int pitch, int volume, int sampleRate) throws IOException {
        File wav = speak(text, voiceName, rate, pitch, volume);
        File mp3 = new File(wav.getPath() + ".mp3");
        try {
            run("lame", "--quiet", "-m", "m", "--resample", String.valueOf(sampleRate / 1000f), wav.getPath(), mp3.getPath());
            return Files.readAllBytes(mp3.toPath());
        } finally {
            wav.delete();
            mp3.delete();
        }
    }

    private static File speak(String text, String voiceName, int rate, int pitch, int volume) throws IOException {
        if (text == null || text.trim().isEmpty()) {
            throw new IOException("empty text");
        }
        File txt = File.createTempFile("espeak", ".txt");
        File wav = new File(txt.getPath() + ".wav");
        try {
            Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
            String language = text.codePoints().anyMatch(c -> c >= 0x3400 && c <= 0x9fff) ? "cmn" : "en";
            String variant = VARIANTS[Math.floorMod(voiceName == null ? 0 : voiceName.hashCode(), VARIANTS.length)];
            // 50 -> 175 words per minute (espeak-ng's normal speed), 0 -> 87, 100 -> 350
            int wpm = (int) Math.round(175 * Math.pow(2, (clamp(rate) - 50) / 50.0));
            run("espeak-ng", "-v", language + "+" + variant, "-s", String.valueOf(wpm),
                    "-p", String.valueOf(Math.min(99, clamp(pitch))), "-a", String.valueOf(clamp(volume) * 2),
                    "-b", "1", "-f", txt.getPath(), "-w", wav.getPath());
            return wav;
        } finally {
            txt.delete();
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }

    private static void run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try {
            byte[] output = process.getInputStream().readAllBytes();
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new IOException(command[0] + " failed: " + new String(output, StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            process.destroy();
            throw new IOException(command[0] + " interrupted", e);
        }
    }
}

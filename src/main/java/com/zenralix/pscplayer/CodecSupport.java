package com.zenralix.pscplayer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Probes the default HEVC and AVC decoders once and describes them as CodecInfo entries with
 * level, hardware and low-latency flags.
 */
public final class CodecSupport {
    @SuppressWarnings("WeakerAccess")
    public static final class CodecInfo {
        public String name;
        public int level;
        public boolean hwAccelerated;
        public boolean lowLatency;
    }

    private static final Set<String> unsupportedPrefixes = new HashSet();
    private static final Set<String> intelPrefixes = new HashSet();
    private static final Set<String> exynosPrefixes = new HashSet();
    private static List<CodecInfo> codecs;
    private static boolean initialized;

    static {
        // Software decoders are only accepted on the emulator and Google devices
        if (!android.os.Build.HARDWARE.equals("ranchu") && !android.os.Build.BRAND.equals("google")) {
            unsupportedPrefixes.add("omx.google");
            unsupportedPrefixes.add("AVCDecoder");
        }

        // These HEVC decoders are excluded on every device.
        unsupportedPrefixes.add("OMX.Nvidia.h265.decode");
        unsupportedPrefixes.add("OMX.qcom.video.decoder.hevcswvdec");
        unsupportedPrefixes.add("OMX.qcom.video.decoder.hevchybrid");
        unsupportedPrefixes.add("OMX.SEC.hevc.sw.dec");

        intelPrefixes.add("omx.intel");
        exynosPrefixes.add("omx.exynos");

        // On Amazon devices, omx.mtk decoders get the same low-latency flag as Exynos ones.
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            exynosPrefixes.add("omx.mtk");
        }
    }

    /**
     * The prefix test ignores case, so "omx.google" also matches names starting with "OMX.google".
     */
    private static boolean matchesAnyPrefix(String name, Set<String> prefixes) {
        for (String prefix : prefixes) {
            if (name.toLowerCase().startsWith(prefix.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isUnsupported(MediaCodecInfo info) {
        return matchesAnyPrefix(info.getName(), unsupportedPrefixes);
    }

    private static boolean isExynos(MediaCodecInfo info) {
        return matchesAnyPrefix(info.getName(), exynosPrefixes);
    }

    /**
     * The probe runs once, and later calls return a new copy of the cached list, so callers may
     * modify the copy. initialized is set first, so a probe that throws is not retried.
     */
    public static List<CodecInfo> listCodecs(Context context) {
        if (initialized) {
            return new ArrayList(codecs);
        } else {
            initialized = true;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo config = am.getDeviceConfigurationInfo();
            // 196608 is OpenGL ES 3.0
            if (config.reqGlEsVersion > 196608) {
                // This changes the static set before isExynos is called below, so Qualcomm HEVC
                // decoders are flagged low latency on such devices.
                exynosPrefixes.add("omx.qcom");
            }
            codecs = new ArrayList();
            try {
                // Only the device's default decoder for each MIME type is checked.
                MediaCodec codec = MediaCodec.createDecoderByType("video/hevc");
                MediaCodecInfo info = codec.getCodecInfo();
                if (!isUnsupported(info)) {
                    CodecInfo c = new CodecInfo();
                    c.name = codec.getName();
                    c.level = 16;
                    c.hwAccelerated = true;

                    if (isExynos(info)) {
                        c.lowLatency = true;
                    }

                    codecs.add(c);
                }
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                MediaCodec codec = MediaCodec.createDecoderByType("video/avc");
                MediaCodecInfo info = codec.getCodecInfo();
                if (!isUnsupported(info)) {
                    // Four entries share this decoder's name, with levels 8, 4, 2 and 1, added
                    // highest first. The lower two are always hardware and low latency. The higher
                    // two (High and Constrained High) are flagged only if a check below passes.
                    CodecInfo level51 = new CodecInfo();
                    level51.name = codec.getName();
                    level51.level = 8;

                    CodecInfo level50 = new CodecInfo();
                    level50.name = codec.getName();
                    level50.level = 4;

                    CodecInfo level41 = new CodecInfo();
                    level41.name = codec.getName();
                    level41.level = 2;
                    level41.hwAccelerated = true;
                    level41.lowLatency = true;

                    CodecInfo level30lowlatency = new CodecInfo();
                    level30lowlatency.name = codec.getName();
                    level30lowlatency.level = 1;
                    level30lowlatency.hwAccelerated = true;
                    level30lowlatency.lowLatency = true;

                    try {
                        // If reading capabilities throws, all four entries are kept and the upper
                        // two stay unflagged unless the Qualcomm check applies.
                        MediaCodecInfo.CodecCapabilities capabilities = codec.getCodecInfo().getCapabilitiesForType("video/avc");
                        if (capabilities != null && capabilities.profileLevels != null) {
                            for (MediaCodecInfo.CodecProfileLevel level : capabilities.profileLevels) {
                                if (level.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                                    level51.hwAccelerated = true;
                                    level51.lowLatency = true;
                                    level50.hwAccelerated = true;
                                    level50.lowLatency = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Qualcomm decoders on devices reporting OpenGL ES 3.0 or later get the upper
                    // two flagged whatever profile levels they list.
                    if (codec.getName().startsWith("OMX.qcom") && config.reqGlEsVersion >= 196608) {
                        level51.hwAccelerated = true;
                        level51.lowLatency = true;
                        level50.hwAccelerated = true;
                        level50.lowLatency = true;
                    }

                    codecs.add(level51);
                    codecs.add(level50);
                    codecs.add(level41);
                    codecs.add(level30lowlatency);
                }
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return new ArrayList(codecs);
        }
    }
}

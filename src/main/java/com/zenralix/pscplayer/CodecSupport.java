/*
 * Probes the device's default HEVC and AVC decoders once per process and caches a list of
 * CodecInfo entries that callers can use to pick a stream format. A decoder is skipped when its
 * name starts with any prefix in unsupportedPrefixes. Otherwise its entries get a distinct
 * codecBit, and their hardware and low-latency flags come from the exynosPrefixes set, the AVC
 * profile list and an OpenGL ES version check. The static block fills the prefix sets from build
 * properties, and the first listCodecs call may add one more prefix before probing. Every call
 * returns a new copy of the cached list.
 */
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
 * codec bit, hardware and low-latency flags.
 */
public final class CodecSupport {
    @SuppressWarnings("WeakerAccess")
    public static final class CodecInfo {
        public String name;
        /**
         * Distinct powers of two: 16 for HEVC and 8, 4, 2 and 1 for the four AVC entries.
         */
        public int codecBit;
        public boolean hwAccelerated;
        public boolean lowLatency;
    }

    /**
     * Prefixes are compared case-insensitively by matchesAnyPrefix.
     */
    private static final Set<String> unsupportedPrefixes = new HashSet();
    private static final Set<String> intelPrefixes = new HashSet();
    private static final Set<String> exynosPrefixes = new HashSet();
    private static List<CodecInfo> codecs;
    /**
     * Set before probing begins, so a failed probe is never retried, and later calls return
     * whatever list was built.
     */
    private static boolean initialized;

    static {
        // Software decoders are only accepted on the emulator and Google devices
        if (!android.os.Build.HARDWARE.equals("ranchu") && !android.os.Build.BRAND.equals("google")) {
            unsupportedPrefixes.add("omx.google");
            unsupportedPrefixes.add("AVCDecoder");
        }

        // These decoder names are rejected on every device.
        unsupportedPrefixes.add("OMX.Nvidia.h265.decode");
        unsupportedPrefixes.add("OMX.qcom.video.decoder.hevcswvdec");
        unsupportedPrefixes.add("OMX.qcom.video.decoder.hevchybrid");
        unsupportedPrefixes.add("OMX.SEC.hevc.sw.dec");

        intelPrefixes.add("omx.intel");
        exynosPrefixes.add("omx.exynos");

        // On devices whose manufacturer string matches this value, decoders named with the omx.mtk
        // prefix are also counted as low-latency for HEVC.
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            exynosPrefixes.add("omx.mtk");
        }
    }

    /**
     * Lower-cases both sides, so a name such as "OMX.Foo.dec" matches the prefix "omx.foo".
     * Returns false for an empty set.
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

    public static List<CodecInfo> listCodecs(Context context) {
        if (initialized) {
            // A new list each time, so changes a caller makes do not reach the cache.
            return new ArrayList(codecs);
        } else {
            initialized = true;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo config = am.getDeviceConfigurationInfo();
            // 196608 is OpenGL ES 3.0
            if (config.reqGlEsVersion > 196608) {
                // Added only on the first call, so it affects the isExynos check for this probe
                // and every later one.
                exynosPrefixes.add("omx.qcom");
            }
            codecs = new ArrayList();
            try {
                // If the platform has no default HEVC decoder, the exception is logged and no HEVC
                // entry is added.
                MediaCodec codec = MediaCodec.createDecoderByType("video/hevc");
                MediaCodecInfo info = codec.getCodecInfo();
                if (!isUnsupported(info)) {
                    CodecInfo hevcMain = new CodecInfo();
                    hevcMain.name = codec.getName();
                    hevcMain.codecBit = 16;
                    // HEVC is marked hardware-accelerated whenever it passes the prefix filter.
                    // Only lowLatency depends on isExynos.
                    hevcMain.hwAccelerated = true;

                    if (isExynos(info)) {
                        hevcMain.lowLatency = true;
                    }

                    codecs.add(hevcMain);
                }
                // The probe decoder is released at once; only its name is kept in the entry.
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                MediaCodec codec = MediaCodec.createDecoderByType("video/avc");
                MediaCodecInfo info = codec.getCodecInfo();
                if (!isUnsupported(info)) {
                    // Four entries share this decoder's name, with codec bits 8, 4, 2 and 1, added
                    // highest first. The lower two are always hardware and low latency. The higher
                    // two (High and Constrained High) are flagged only if a check below passes.
                    CodecInfo constrainedHigh = new CodecInfo();
                    constrainedHigh.name = codec.getName();
                    constrainedHigh.codecBit = 8;

                    CodecInfo high = new CodecInfo();
                    high.name = codec.getName();
                    high.codecBit = 4;

                    CodecInfo main = new CodecInfo();
                    main.name = codec.getName();
                    main.codecBit = 2;
                    main.hwAccelerated = true;
                    main.lowLatency = true;

                    CodecInfo baseline = new CodecInfo();
                    baseline.name = codec.getName();
                    baseline.codecBit = 1;
                    baseline.hwAccelerated = true;
                    baseline.lowLatency = true;

                    try {
                        MediaCodecInfo.CodecCapabilities capabilities = codec.getCodecInfo().getCapabilitiesForType("video/avc");
                        if (capabilities != null && capabilities.profileLevels != null) {
                            for (MediaCodecInfo.CodecProfileLevel level : capabilities.profileLevels) {
                                // A High profile entry at any level is enough to set both flags on
                                // constrainedHigh and high.
                                if (level.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                                    constrainedHigh.hwAccelerated = true;
                                    constrainedHigh.lowLatency = true;
                                    high.hwAccelerated = true;
                                    high.lowLatency = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This check is separate from the profile list. It matches the case-sensitive
                    // prefix "OMX.qcom" and needs a GL version of at least the value used above,
                    // not greater than it.
                    if (codec.getName().startsWith("OMX.qcom") && config.reqGlEsVersion >= 196608) {
                        constrainedHigh.hwAccelerated = true;
                        constrainedHigh.lowLatency = true;
                        high.hwAccelerated = true;
                        high.lowLatency = true;
                    }

                    // A device with both decoders yields five entries in this order of codecBit:
                    // 16, 8, 4, 2, 1.
                    codecs.add(constrainedHigh);
                    codecs.add(high);
                    codecs.add(main);
                    codecs.add(baseline);
                }
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The list is empty if both probes failed or were filtered out.
            return new ArrayList(codecs);
        }
    }
}

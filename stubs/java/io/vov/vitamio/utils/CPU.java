/*
 * Stand-in for io.vov.vitamio.utils.CPU (the Vitamio library's CPU probe), which no registry serves. It
 * derives the feature bits from the ABIs the device reports: 1 ARMv5TE, 2 ARMv6, 4 VFP, 8 ARMv7-A, 16 VFPv3,
 * 32 NEON, 64 x86, 128 MIPS.
 */
package io.vov.vitamio.utils;

import android.os.Build;

public class CPU {
	public static final int FEATURE_ARM_V5TE = 1;
	public static final int FEATURE_ARM_V6 = 2;
	public static final int FEATURE_ARM_VFP = 4;
	public static final int FEATURE_ARM_V7A = 8;
	public static final int FEATURE_ARM_VFPV3 = 16;
	public static final int FEATURE_ARM_NEON = 32;
	public static final int FEATURE_X86 = 64;
	public static final int FEATURE_MIPS = 128;

	public static int getFeature() {
		int features = 0;
		String[] abis = Build.SUPPORTED_ABIS;
		if (abis == null || abis.length == 0) {
			abis = new String[] { Build.CPU_ABI };
		}
		for (String abi : abis) {
			if (abi == null) {
				continue;
			}
			if (abi.startsWith("arm64") || abi.equals("armeabi-v7a")) {
				// ARMv8 and v7-A devices carry VFPv3 and NEON
				features |= FEATURE_ARM_V5TE | FEATURE_ARM_V6 | FEATURE_ARM_VFP | FEATURE_ARM_V7A | FEATURE_ARM_VFPV3
						| FEATURE_ARM_NEON;
			} else if (abi.equals("armeabi")) {
				features |= FEATURE_ARM_V5TE;
			} else if (abi.startsWith("x86")) {
				features |= FEATURE_X86;
			} else if (abi.startsWith("mips")) {
				features |= FEATURE_MIPS;
			}
		}
		return features;
	}
}

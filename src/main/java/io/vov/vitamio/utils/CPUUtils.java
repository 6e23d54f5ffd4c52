package io.vov.vitamio.utils;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;

import java.util.Arrays;
import java.util.List;

public class CPUUtils extends CPU{
	public static final String TAG = "CPU";

	/**
	 * Features of Vitamio on CPU architectures
	 */
	/** Not supported by Vitamio */
	public static final int VITAMIO_NOT_SUPPORTED = -1;
	/** Only supported on ARMv5TE and ARMv6 */
	public static final int VITAMIO_ARMV5 = 1;
	/** Only supported on ARMv6 */
	public static final int VITAMIO_ARMV6 = 2;
	/** Only supported on ARMv6 VFP */
	public static final int VITAMIO_ARMV6_VFP = 4;
	/** Only supported on ARMv7 VFPv3 */
	public static final int VITAMIO_ARMV7_VFPV3 = 16;
	/** Only supported on ARMv7 NEON */
	public static final int VITAMIO_ARMV7_NEON = 32;
	/** Only supported on X86 */
	public static final int VITAMIO_X86 = 64;
	/** Only supported on MIPS */
	public static final int VITAMIO_MIPS = 128;
	/**
	 * Definition for the feature ARM v7a
	 */
	public static final int FEATURE_ARM_V7A = 8;
	/** Device models that use RGB565 output */
	public static List modle=Arrays.asList(new String[]{"MI-ONE Plus"});
	/**
	 * Retrieves the Vitamio specific features from the CPU
	 * 
	 * @return The Vitamio specific features.
	 */
	public static int getVitamioFeature() {

		int cpufeatures = getFeature();
		// Tests run in priority order, so 0x30 gives NEON and 0x18 gives ARMv7 VFPv3. 0x10 without
		// bit 8 falls through, and 0x06 gives ARMv6 VFP. Values with none of these bits stay
		// VITAMIO_NOT_SUPPORTED.
		int vitamiofeatures = VITAMIO_NOT_SUPPORTED;

		// Check for supported architectures and feature sets
		if ((cpufeatures & 0x20) > 0) {
			// NEON support
			vitamiofeatures = VITAMIO_ARMV7_NEON;
		} else if ((cpufeatures & 0x10) > 0
				&& (cpufeatures & 8) > 0) {
			// ARMv7 VFPv3 support
			vitamiofeatures = VITAMIO_ARMV7_VFPV3;
		} else if ((cpufeatures & 4) > 0
				&& (cpufeatures & 2) > 0) {
			// ARMv6 VFP support
			vitamiofeatures = VITAMIO_ARMV6_VFP;
		} else if ((cpufeatures & 2) > 0) {
			// Basic ARMv6 support
			vitamiofeatures = VITAMIO_ARMV6;
		} else if ((cpufeatures & 0x40) > 0){
			// X86 support
			vitamiofeatures = VITAMIO_X86;
		} else if ((cpufeatures & 0x80) > 0) {
			// MIPS support
			vitamiofeatures = VITAMIO_MIPS;
		}

		return vitamiofeatures;
	}

	/**
	 * Checks if the CPU supports Vitamio and the SDK level is above 8.
	 * 
	 * @return true if Vitamio is supported on this device, false otherwise.
	 */
	public static boolean checkFeature() {
		// Throws NumberFormatException if SDK is not numeric. Only SDK 9 or later passes.
		int sdkVesion = Integer.parseInt(android.os.Build.VERSION.SDK);
		// Its result is not used here.
		getVitamioFeature();
		return isVitamioSupport() && sdkVesion>8 ;
	}
	
	public static List getModle() {
		// The list comes from Arrays.asList, so it has a fixed size: add or remove throws.
		return modle;
	}

	//根据机型 和 os 对应的判断
	public static void setVideoChroma(MediaPlayer mp){
		int sdkVesion = Integer.parseInt(android.os.Build.VERSION.SDK);
		int vitamiofeatures = getVitamioFeature();
		// setPixelFormat makes the same choices. Change both together so the surface format
		// matches the chroma.
		if((vitamiofeatures==VITAMIO_ARMV6)||(vitamiofeatures==VITAMIO_ARMV6_VFP)){
			// 0: RGB565
			mp.setVideoChroma(0);
			Log.e(TAG, "setVideoChroma=RGB_565");
		}else if (sdkVesion >= 15) {
			Build build = new Build();
			
			// Exact, case-sensitive match of the model string.
			if (CPUUtils.getModle().contains(build.MODEL)) {
				mp.setVideoChroma(0);
				Log.e(TAG, "setVideoChroma=VIDEOCHROMA_RGB565");
			} else {
				// 1: RGBA
				mp.setVideoChroma(1);
				Log.e(TAG, "setVideoChroma=RGBA");
			}
		} else {
			mp.setVideoChroma(0);
			Log.e(TAG, "setVideoChroma=RGB_565");
		}
		
	}
	
	public static void setPixelFormat(SurfaceHolder sh){
		int sdkVesion = Integer.parseInt(android.os.Build.VERSION.SDK);
		int vitamiofeatures = getVitamioFeature();
		if((vitamiofeatures==VITAMIO_ARMV6)||(vitamiofeatures==VITAMIO_ARMV6_VFP)){
			sh.setFormat(PixelFormat.RGB_565);
		}else if (sdkVesion >= 15) {
			Build build = new Build();
			
			if (CPUUtils.getModle().contains(build.MODEL)) {
				sh.setFormat(PixelFormat.RGB_565);
				Log.e(TAG, "surfaceHolder.setFormat=RGB_565");
			} else {
				sh.setFormat(PixelFormat.RGBA_8888);
				Log.e(TAG, "surfaceHolder.setFormat=RGBA_8888");
			}
		} else {
			sh.setFormat(PixelFormat.RGB_565);
		}
	}
	
	public static boolean isVitamioSupport() {
		int vitamiofeatures = getVitamioFeature();
		if (vitamiofeatures == VITAMIO_NOT_SUPPORTED) {
            return false;
        }
		// True only when getVitamioFeature() returns 8 or more; -1 returns false early.
		return (vitamiofeatures>=FEATURE_ARM_V7A);
	}


	/** The own (native) player needs an ARMv7-A class CPU, as the Vitamio decoder does. */
	public static boolean isCdelPlayerSupport() {
		return isVitamioSupport();
	}

	/** HD videos need the same CPU features as checkFeature() asks for. */
	public static boolean isHDVideoSupport() {
		return checkFeature();
	}
}

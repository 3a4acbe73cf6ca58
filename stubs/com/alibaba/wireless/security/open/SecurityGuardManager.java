// Stand-in for the Alibaba security SDK's manager: simulator detection from android.os.Build.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.os.Build;
import com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent;

public class SecurityGuardManager {
	public static SecurityGuardManager getInstance(Context c) throws SecException {
		return new SecurityGuardManager();
	}

	public ISimulatorDetectComponent getSimulatorDetectComp() throws SecException {
		return new ISimulatorDetectComponent() {
			public boolean isSimulator() {
				return (Build.FINGERPRINT + Build.MODEL + Build.MANUFACTURER + Build.HARDWARE).toLowerCase()
						.matches(".*(generic|emulator|goldfish|ranchu|sdk_gphone).*");
			}
		};
	}
}

// Stand-in for the Alibaba security SDK's simulator detector.
package com.alibaba.wireless.security.open.simulatordetect;

import com.alibaba.wireless.security.open.SecException;

public interface ISimulatorDetectComponent {
	boolean isSimulator() throws SecException;
}

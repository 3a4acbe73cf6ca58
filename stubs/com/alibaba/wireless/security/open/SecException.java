// Stand-in for the Alibaba security SDK's error.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {}

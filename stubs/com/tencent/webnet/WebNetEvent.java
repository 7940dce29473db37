// Stand-in for the operator billing and web SDK's callback interface (the SDK cannot be had).
package com.tencent.webnet;

public interface WebNetEvent
{
	/** The answer to a charge request; code 1040 means paid. */
	boolean SendSMSCB(int code, String msg);

	boolean SyncMicBlogCB(int code, String msg);
}

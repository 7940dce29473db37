// Stand-in for the operator billing and web SDK (the SDK cannot be had). It charges nothing: a
// charge request answers unpaid through WebNetEvent.SendSMSCB, unless a test's own call to
// setAnswer has set another code. StartWeb opens no browser and only records the request.
package com.tencent.webnet;

public class WebNetInterface
{
	/** Code of the answer to a charge request; 1040 would mean paid. */
	private static int m_answer = 0;
	private static WebNetEvent m_event;
	/** The last StartWeb request, -1 for none. */
	public static int m_lastWeb = -1;

	public static void Init(Object midlet, WebNetEvent listener)
	{
		m_event = listener;
	}

	public static void SetCurActivity(Object activity)
	{
	}

	public static void Destroy()
	{
		m_event = null;
	}

	public static void StartWeb(Object activity, int which)
	{
		m_lastWeb = which;
	}

	/** A charge request; answered at once through the listener. */
	public static void SendSMS(int msgId, String info)
	{
		if(m_event != null)
			m_event.SendSMSCB(m_answer, info);
	}

	/** For tests only: the code the next charge requests answer with. */
	public static void setAnswer(int code)
	{
		m_answer = code;
	}
}

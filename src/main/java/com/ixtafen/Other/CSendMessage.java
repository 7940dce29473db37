package com.ixtafen.Other;

import java.util.Vector;

import com.game.Engine.Graphics;
import com.tencent.webnet.WebNetInterface;

/**
 * SMS payment handler (singleton). SendMessage opens a full-screen confirmation; once confirmed it
 * asks the billing SDK to charge and waits for Instance.getChargeStatus(), then sets
 * CGameApp.m_Result (1 paid, 0 not) and, for a paid pay-once message, its bit in m_MessageBoolean.
 * While it is open, Process answers true, so CGameApp.Process stops before RunCommand and the
 * script queue, broken off by command 67, goes on when it closes.
 *
 * /bin/msg.bin: UTF confirm key label, UTF cancel key label, UTF text while waiting, byte count,
 * then for each message: int charge point (passed to the SDK), UTF text ('|' breaks lines).
 */
public class CSendMessage
{
	private static CSendMessage m_instance;

	static final byte STATE_NONE = 0;
	static final byte STATE_CONFIRM = 1;
	static final byte STATE_WAIT = 2;
	/** Buttons inside the box, clear of the virtual keys, which still take the touches after it. */
	static final short[] OK_RECT = {60,176,120,32};
	static final short[] CANCEL_RECT = {300,176,120,32};

	public byte[] m_MessageBoolean;

	private String m_ok;
	private String m_cancel;
	private String m_waitText;
	private int[] m_point;
	private String[] m_text;

	private byte m_state;
	private int m_msg;
	private boolean m_payonce;

	public static CSendMessage getInstance()
	{
		if(m_instance == null)
			m_instance = new CSendMessage();
		return m_instance;
	}

	private CSendMessage()
	{
		CTool.OpenFile("/bin/msg.bin");
		m_ok = CTool.readUTF();
		m_cancel = CTool.readUTF();
		m_waitText = CTool.readUTF();
		int n = CTool.ReadByte();
		m_point = new int[n];
		m_text = new String[n];
		for(int i = 0;i < n;i++)
		{
			m_point[i] = CTool.readInt();
			m_text[i] = CTool.readUTF();
		}
		CTool.CloseFile();
		m_MessageBoolean = new byte[(n + 7) >> 3];
	}

	/** True if the pay-once message msg has been paid. */
	public boolean GetMessageBoolean(int msg)
	{
		return CTool.ByPosGetBit(m_MessageBoolean,msg);
	}

	public void SendMessage(int msg, boolean payonce)
	{
		m_msg = msg;
		m_payonce = payonce;
		m_state = STATE_CONFIRM;
	}

	private void confirm()
	{
		m_state = STATE_WAIT;
		WebNetInterface.SendSMS(m_point[m_msg],m_text[m_msg]);
	}

	private void finish(int result)
	{
		Instance.m_instance.m_GameApp.m_Result = result;
		if(result == 1 && m_payonce)
			CTool.ByPosSetBit(m_MessageBoolean,m_msg,1);
		m_state = STATE_NONE;
	}

	/** OK or the left soft key confirms, cancel answers 0 without a charge. */
	public boolean keyPressed(int keyCode)
	{
		if(m_state == STATE_NONE)
			return false;
		if(m_state == STATE_CONFIRM)
		{
			switch(keyCode)
			{
			case 16:
			case 32:
				confirm();
				break;
			case 64:
				finish(0);
				break;
			}
		}
		// The key is used up here, so the game does not act on it once the screen closes.
		CInput.Clear();
		return true;
	}

	public boolean Process()
	{
		if(m_state == STATE_WAIT)
		{
			int status = Instance.m_instance.getChargeStatus();
			if(status != -1)
				finish(status);
		}
		return m_state != STATE_NONE;
	}

	public boolean Render(Graphics g)
	{
		if(m_state == STATE_NONE)
			return false;
		g.setClip(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
		g.setColor(0);
		g.fillRect(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
		g.setColor(CTool.m_Color[2]);
		g.fillRect(40,60,400,160);
		g.setColor(CTool.m_COLOR_C);
		Vector lines = new Vector();
		CTool.splitString(m_state == STATE_CONFIRM?m_text[m_msg]:m_waitText,'|',lines);
		for(int i = 0;i < lines.size();i++)
		{
			String s = (String)lines.elementAt(i);
			CTool.drawString(g,s,240 - (CTool.getStringWidth(s) >> 1),120 + (i * 2 - lines.size()) * Info.CHAR_HEIGHT / 2);
		}
		if(m_state == STATE_CONFIRM)
		{
			drawButton(g,OK_RECT,m_ok);
			drawButton(g,CANCEL_RECT,m_cancel);
		}
		return true;
	}

	private void drawButton(Graphics g, short[] r, String s)
	{
		g.setColor(CTool.m_Color[6]);
		g.fillRect(r[0],r[1],r[2],r[3]);
		g.setColor(CTool.m_COLOR_C);
		CTool.drawString(g,s,r[0] + (r[2] - CTool.getStringWidth(s) >> 1),r[1] + (r[3] - Info.CHAR_HEIGHT >> 1));
	}

	/** The confirm and cancel buttons. */
	public boolean pointerPressed(int x, int y)
	{
		if(m_state == STATE_CONFIRM)
		{
			if(CTool.isInRect(x,y,OK_RECT))
				confirm();
			else if(CTool.isInRect(x,y,CANCEL_RECT))
				finish(0);
		}
		return m_state != STATE_NONE;
	}

	public void release()
	{
		m_state = STATE_NONE;
		m_instance = null;
	}
}

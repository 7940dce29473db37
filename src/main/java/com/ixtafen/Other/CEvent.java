package com.ixtafen.Other;

/**
 * Script event, global or of a scene: triggering it hands out its commands.
 */
public class CEvent
{
	/** The commands, each {"`N", args...}. */
	public String[][] m_Command;
	/** Set once the event has been triggered; global events keep it in the save. */
	public boolean m_Triggered;

	public CEvent(String[][] command)
	{
		m_Command = command;
	}

	/**
	 * Marks the event triggered and gives its commands, for CGameApp.AddCommand.
	 */
	public Object[] TriggerEvent()
	{
		m_Triggered = true;
		return m_Command;
	}

	public boolean getEventTriggerState()
	{
		return m_Triggered;
	}
}

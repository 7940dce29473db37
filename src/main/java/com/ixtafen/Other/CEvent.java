package com.ixtafen.Other;

/**
 * Script event, global or of a scene: triggering it hands out its commands.
 */
public class CEvent
{
	public Object[] TriggerEvent()
	{
		return null;
	}

	public boolean getEventTriggerState()
	{
		return false;
	}
}

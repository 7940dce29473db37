package com.ixtafen.Other;

/**
 * Marker for the classes that run script commands.
 */
public interface CScript
{
}

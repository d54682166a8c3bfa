package com.zaltevel.model;

/**
 * What an SDK result carries to the game's HTProxyListener.
 */
public class HTBaseEntity
{
}

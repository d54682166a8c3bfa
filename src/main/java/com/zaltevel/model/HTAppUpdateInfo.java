/*
 * SDK result entity that adds no fields to HTBaseEntity.
 */
package com.zaltevel.model;

public class HTAppUpdateInfo extends HTBaseEntity
{
}

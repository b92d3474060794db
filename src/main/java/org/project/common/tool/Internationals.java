/*
 * Declares an empty public class with no members.
 */
package org.project.common.tool;

public class Internationals
{
}

/*
 * Implements TipDialog.Callback without adding or overriding any members.
 */
package com.lorretec;

public class PermissionTipCallback implements TipDialog.Callback {
}

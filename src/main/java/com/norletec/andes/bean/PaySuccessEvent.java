/*
 * No state at all; the type is the whole content.
 */
package com.norletec.andes.bean;

public class PaySuccessEvent {
}

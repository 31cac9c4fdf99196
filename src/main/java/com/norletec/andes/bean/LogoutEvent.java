/*
 * Declares nothing; all it offers is its own class.
 */
package com.norletec.andes.bean;

public class LogoutEvent {
}

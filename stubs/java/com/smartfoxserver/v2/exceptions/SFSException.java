/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package com.smartfoxserver.v2.exceptions;

public class SFSException extends Exception {
}

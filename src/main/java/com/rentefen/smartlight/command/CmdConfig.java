/*
 * Class with no members; it holds no configuration values.
 */
package com.rentefen.smartlight.command;

public class CmdConfig {
}

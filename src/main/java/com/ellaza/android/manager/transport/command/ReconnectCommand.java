package com.ellaza.android.manager.transport.command;

public class ReconnectCommand {
}

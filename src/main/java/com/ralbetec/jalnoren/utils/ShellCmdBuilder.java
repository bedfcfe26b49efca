package com.ralbetec.jalnoren.utils;

public class ShellCmdBuilder {
}

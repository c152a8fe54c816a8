// Stand-in for ViseBle's DeviceMirror: only the type of TemperaryValues.currentDevice.
package com.vise.baseble.core;

public class DeviceMirror {
}

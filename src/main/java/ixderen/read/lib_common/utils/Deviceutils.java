package ixderen.read.lib_common.utils;

/**
 * Device information holder of RetrofitConfig; the client reads nothing from it yet.
 */
public class Deviceutils {
}

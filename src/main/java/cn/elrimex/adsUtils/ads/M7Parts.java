/*
 * Declares no members; AdsParts.init does not register it.
 */
package cn.elrimex.adsUtils.ads;

public class M7Parts {
}

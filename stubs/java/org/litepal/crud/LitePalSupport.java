// Stand-in for LitePal's LitePalSupport (not served): a base class only, none of its members are called.
package org.litepal.crud;

public class LitePalSupport {
}

/* Stand-in for the framework the code was written against: the marker type of every pojo. */
package com.d3.bi.basecommon.pojo;

public interface D3biBasePojo {
}

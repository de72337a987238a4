/* Stand-in for the framework the code was written against: the value object every service takes. */
package com.d3.bi.basecommon.vo;

import java.io.Serializable;

public interface D3biValueObject extends Serializable {
}

/*
 * Serializable generic base, with no members, for video reward data types.
 */
package com.fennenex.commons.commonfragment.model;

import java.io.Serializable;

public abstract class UserVideoRewardData<T> implements Serializable {
    private static final long serialVersionUID = 813131229223789891L;
}

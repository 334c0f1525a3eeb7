package com.fennenex.core.franchisebattle.model;

/**
 * Marks the franchise battle screens; CommonFragment checks it to use the franchise battle header
 * and energy cost.
 */
public interface FranchiseBattle {
}

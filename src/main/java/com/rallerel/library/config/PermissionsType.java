/*
 * Three outcome values: Success, faill and refuse.
 */
package com.rallerel.library.config;

public enum PermissionsType {
    Success, faill, refuse,
}

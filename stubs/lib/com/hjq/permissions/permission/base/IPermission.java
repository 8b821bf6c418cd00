// Local stand-in for XXPermissions (com.hjq.permissions): one permission, known by its Android name.
package com.hjq.permissions.permission.base;

public interface IPermission {
    String getPermissionName();
}

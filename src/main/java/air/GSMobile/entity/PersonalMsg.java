/*
 * Adds no members of its own; every field and method comes from UserInfo.
 */
package air.GSMobile.entity;

public class PersonalMsg extends UserInfo {
}

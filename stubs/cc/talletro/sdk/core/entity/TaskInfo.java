// Stand-in for the gateway SDK's scene task entity; the device views only pass it on.
package cc.talletro.sdk.core.entity;

public class TaskInfo {
}

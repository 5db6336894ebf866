package support.mainthread;

/**
 * The default task delegate that ThreadGuard keeps. It adds no members.
 */
public class TaskDelegate {
}

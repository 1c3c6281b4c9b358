/*
 * Plain holder for an app's display name, package name and page path.
 */
package game;

class ShareOption {
	String appName;
	String packageName;
	String pagePath;

	ShareOption(String appName, String packageName, String pagePath) {
		this.appName = appName;
		this.packageName = packageName;
		this.pagePath = pagePath;
	}
}

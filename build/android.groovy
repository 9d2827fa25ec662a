// Android build steps Maven lacks: unpack every AAR dependency and put its classes.jar on the
// class path, compile the resources with Debian's aapt into R (and the .ap_ package Robolectric
// loads), and write Robolectric's test_config.properties.
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def resDirs = []
def packages = ['com.bribelia.app']

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists() || a.file.lastModified() > dir.lastModified()) {
        dir.mkdirs()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zip.getInputStream(e) }
        }
        zip.close()
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        classes = new File(dir, 'empty-classes.jar')
        if (!classes.exists()) new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler.addedToClasspath = true
    def res = new File(dir, 'res')
    // AndroidX resources repeat the support library's under the same names: only their classes are used.
    if (res.isDirectory() && res.list().length > 0 && !a.groupId.startsWith('androidx.')) {
        resDirs << res
        def manifest = new File(dir, 'AndroidManifest.xml').text
        packages << (manifest =~ /package="([^"]+)"/)[0][1]
    }
}

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', packages.unique().join(':'), '-J', rDir.path, '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)
project.addCompileSourceRoot(rDir.path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}\n" +
        "android_resource_apk=${apk.path}\n" +
        "android_custom_package=${project.properties['app.package']}\n"

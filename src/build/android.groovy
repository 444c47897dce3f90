// src/build/android.groovy - run by gmavenplus-plugin in phase "initialize", with `project`, `session`, `log` bound.
// It makes a plain Maven build (no Gradle, no Android SDK) able to compile and Robolectric-test an Android app:
//  1. Gradle-like resolution of every dependency declared with a *:* exclusion (AndroidX/Compose/Hilt AARs):
//     highest requested version wins, .aar if published else .jar, metadata-only KMP jars dropped.
//  2. Every AAR (direct or transitive) is unpacked under target/aar/ and its Maven artifact is pointed at its
//     classes.jar and flagged "on the class path", so kapt, kotlinc, javac and surefire all see it.
//  3. Debian's aapt (aapt1) compiles src/main/res plus every AAR's res/ (aapt2-only syntax rewritten) into
//     target/aapt/resources.ap_, linked against /usr/share/android-framework-res/framework-res.apk (API 29).
//  4. The ids in the shipped R.java (property android.shippedR) are checked against the compiled table
//     (res/values/public.xml pins them); any difference fails the build.
//  5. A non-final R class per AAR package (the symbols of its R.txt, ids of the merged table) is generated into
//     target/generated-sources/aapt-r.
//  6. target/test-classes/com/android/tools/test_config.properties points Robolectric (binary resources) at
//     the manifest and the resource apk.
//  7. io.realm.kotlin:plugin-compiler (built for kotlin-compiler-embeddable) is relocated to com.intellij.* for
//     kotlin-maven-plugin 2.0.x, which runs the unshaded kotlin-compiler.

import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.Artifact
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.ArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

class ClassesJarHandler implements ArtifactHandler {
    String getExtension() { 'jar' }
    String getDirectory() { null }
    String getClassifier() { null }
    String getPackaging() { 'aar' }
    boolean isIncludesDependencies() { false }
    String getLanguage() { 'java' }
    boolean isAddedToClasspath() { true }
}

def cfg = { String key, String dflt -> (project.properties.getProperty(key) ?: dflt) }
File basedir = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File aaptOut = new File(target, 'aapt')
File rOut = new File(target, 'generated-sources/aapt-r')
String aapt = cfg('android.aapt', 'aapt')
File frameworkRes = new File(cfg('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk'))
File manifest = new File(basedir, cfg('android.manifest', 'src/main/AndroidManifest.xml'))
File appRes = new File(basedir, cfg('android.res', 'src/main/res'))
File shippedR = cfg('android.shippedR', '') ? new File(basedir, cfg('android.shippedR', '')) : null
String appPackage = (manifest.text =~ /package\s*=\s*"([^"]+)"/)[0][1]

def unzip = { File zip, File dest ->
    dest.deleteDir()
    dest.mkdirs()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { ZipEntry e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name} in ${zip}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
}

def handler = new ClassesJarHandler()

// ---- 0. sources: src/main/java less the files on the left-out list, plus the stand-ins in stubs/ ----------------
// The list (property android.leftOut) holds one repo-relative path a line, then its reason; '#' starts a comment.
File leftOutList = new File(basedir, cfg('android.leftOut', 'left-out.txt'))
def leftOut = new LinkedHashSet<String>()
if (leftOutList.isFile()) {
    leftOutList.eachLine('UTF-8') { String line ->
        String l = line.trim()
        if (!l || l.startsWith('#')) return
        String path = l.split(/\s+/, 2)[0]
        if (!new File(basedir, path).isFile()) throw new IllegalStateException("android: ${leftOutList.name} names ${path}, which is not there")
        leftOut << path
    }
}
int copied = 0
// the same list keeps test files out (tests of classes that are still left out)
[[project.compileSourceRoots, 'src-main'], [project.testCompileSourceRoots, 'src-test']].each { List<String> roots, String copyName ->
    File srcCopy = new File(target, copyName)
    srcCopy.deleteDir()
    def rootsNow = new ArrayList<String>(roots)
    roots.clear()
    rootsNow.each { String root ->
        File rootDir = new File(root)
        if (!rootDir.isDirectory()) return
        rootDir.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
            String rel = basedir.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, (char) '/')
            if (leftOut.contains(rel) || !(f.name.endsWith('.kt') || f.name.endsWith('.java'))) return
            File out = new File(srcCopy, rootDir.toPath().relativize(f.toPath()).toString())
            out.parentFile.mkdirs()
            out.bytes = f.bytes
            if (copyName == 'src-main') copied++
        }
    }
    roots.add(srcCopy.path)
}
// stand-ins for libraries and native code that can't be had (see README): stubs/<name>/src is main code,
// stubs/<name>/test is test code (the backend stand-in)
new File(basedir, 'stubs').listFiles()?.sort()?.each { File stub ->
    if (new File(stub, 'src').isDirectory()) project.addCompileSourceRoot(new File(stub, 'src').path)
    if (new File(stub, 'test').isDirectory()) project.addTestCompileSourceRoot(new File(stub, 'test').path)
}
log.info("android: ${copied} source files in the build, ${leftOut.size()} left out (${leftOutList.name})")


// ---- 1. Gradle-like resolution for dependencies declared with a *:* exclusion -----------------------------------
// Gradle-published Android POMs do not fit Maven's resolver: AARs referenced without <type>aar</type>,
// disjoint hard ranges like [1.7.0] vs [1.7.6], KMP "root" modules whose jar holds only metadata. For each
// dependency declared in the POM with a *:* exclusion, this walks its full (unmediated) graph and applies
// Gradle's rules: the highest requested version of each module wins, whatever the <type>; the file is the .aar
// if one exists, else the .jar; metadata-only jars (no .class) are left out. Scope: compile for main roots
// (Gradle's "runtime" POM scope included, as AGP does for its compile class path), test for test roots.
def system = session.container.lookup(org.eclipse.aether.RepositorySystem)
def rsession = new org.eclipse.aether.DefaultRepositorySystemSession(session.repositorySession)
rsession.dependencyGraphTransformer = null      // keep every requested version; we mediate ourselves
rsession.ignoreArtifactDescriptorRepositories = true   // only the build's repositories (Maven Central)
def repos = project.remoteProjectRepositories
def cmp = { String x, String y -> new org.apache.maven.artifact.versioning.ComparableVersion(x) <=> new org.apache.maven.artifact.versioning.ComparableVersion(y) }
def keyOf = { art -> "${art.groupId}:${art.artifactId}:${art.classifier ?: ''}".toString() }

def gradleRoots = project.dependencies.findAll { d -> d.exclusions.any { it.groupId == '*' && it.artifactId == '*' } }
def nodesByKey = [:].withDefault { [] }          // key -> [node]
def rootNodes = []                               // [node, scope]
if (gradleRoots) {
    def rootDeps = gradleRoots.collect { d ->
        def art = new org.eclipse.aether.artifact.DefaultArtifact(d.groupId, d.artifactId, d.classifier ?: '', d.type == 'aar' ? 'aar' : 'jar', d.version)
        new org.eclipse.aether.graph.Dependency(art, d.scope == 'test' ? 'test' : 'compile')
    }
    def top = system.collectDependencies(rsession, new org.eclipse.aether.collection.CollectRequest(rootDeps, null, repos)).root
    top.children.each { rootNodes << [it, it.dependency.scope] }
    def seen = Collections.newSetFromMap(new IdentityHashMap())
    def stack = new ArrayList(top.children)
    while (stack) {
        def n = stack.pop()
        if (!seen.add(n)) continue
        nodesByKey[keyOf(n.artifact)] << n
        n.children.each { c ->
            def sc = c.dependency?.scope
            if (!(sc in ['test', 'provided', 'system']) && !c.dependency?.optional) stack << c
        }
    }
}
// <android.forceVersions>g:a:v ...</android.forceVersions> overrides the highest-wins choice
def forced = [:]
cfg('android.forceVersions', '').split(/[\s,]+/).findAll { it }.each { String gav ->
    def p = gav.split(':')
    forced["${p[0]}:${p[1]}:".toString()] = p[2]
}
// chosen version per module, iterated so that only the chosen versions' own dependencies count
def chosen = [:]
nodesByKey.each { k, ns -> chosen[k] = forced[k] ?: ns*.artifact*.version.max { a, b -> cmp(a, b) } }
def reach = [:]                                  // key -> scope
for (int round = 0; round < 20; round++) {
    reach = [:]
    def requested = [:].withDefault { [] }
    def queue = rootNodes.collect { [it[0], it[1]] }
    queue.each { requested[keyOf(it[0].artifact)] << it[0].artifact.version }
    while (queue) {
        def (n, scope) = queue.remove(0)
        String k = keyOf(n.artifact)
        if (reach[k] == 'compile' || reach[k] == scope) continue
        reach[k] = scope
        def best = nodesByKey[k].find { it.artifact.version == chosen[k] } ?: n
        best.children.each { c ->
            def sc = c.dependency?.scope
            if (!(sc in ['test', 'provided', 'system']) && !c.dependency?.optional) {
                queue << [c, scope]
                requested[keyOf(c.artifact)] << c.artifact.version
            }
        }
    }
    def again = [:]
    requested.each { k, vs -> again[k] = forced[k] ?: vs.max { x, y -> cmp(x, y) } }
    if (again == chosen) break
    chosen = again
}
def current = new LinkedHashMap<String, Artifact>()
project.artifacts.each { current[keyOf(it)] = it }
def added = 0, upgraded = []
reach.each { String k, String scope ->
    String v = chosen[k]
    def sample = nodesByKey[k][0].artifact
    Artifact mavens = current[k]
    if (mavens != null && cmp(mavens.version, v) >= 0) {              // Maven already has it (same or newer)
        if (scope == 'compile' && mavens.scope == 'test') mavens.scope = 'compile'
        return
    }
    boolean aarSeen = nodesByKey[k].any { it.artifact.extension == 'aar' }
    def file = null, ext = null
    for (String e : (aarSeen ? ['aar', 'jar'] : ['jar', 'aar'])) {
        try {
            def a = new org.eclipse.aether.artifact.DefaultArtifact(sample.groupId, sample.artifactId, sample.classifier, e, v)
            file = system.resolveArtifact(rsession, new org.eclipse.aether.resolution.ArtifactRequest(a, repos, null)).artifact.file
            ext = e
            break
        } catch (org.eclipse.aether.resolution.ArtifactResolutionException ignored) { }
    }
    if (file == null) throw new IllegalStateException("android: neither ${k}:${v} .aar nor .jar can be resolved")
    if (ext == 'jar' && !new ZipFile(file).withCloseable { z -> z.entries().any { it.name.endsWith('.class') } }) return
    def art = new DefaultArtifact(sample.groupId, sample.artifactId, v, mavens?.scope == 'compile' ? 'compile' : scope,
                                  ext, sample.classifier ?: null, handler)
    art.file = file
    art.resolved = true
    if (mavens != null) { current.remove(k); upgraded << "${k} ${mavens.version} -> ${v}" }
    current[k] = art
    added++
}
project.resolvedArtifacts = new LinkedHashSet<>(current.values())
upgraded.each { log.warn("android: upgraded ${it} (highest requested version wins)") }
log.info("android: Gradle-like resolution of ${gradleRoots.size()} roots added ${added} artifacts")

// ---- 2. AARs onto the class path ---------------------------------------------------------------------------
def libraries = []
def extraJars = []
List<Artifact> aars = project.artifacts.findAll { it.type == 'aar' }.sort { it.dependencyConflictId }
aars.each { Artifact a ->
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}/${a.version}")
    File marker = new File(dir, '.unpacked-from')
    if (!marker.exists() || marker.text != a.file.absolutePath || marker.lastModified() < a.file.lastModified()) {
        unzip(a.file, dir)
        marker.text = a.file.absolutePath
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {   // resource-only AAR: give the class path an empty jar
        new ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = handler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { File j ->
        def extra = new DefaultArtifact(a.groupId, a.artifactId + '-libs-' + (j.name - '.jar'), a.version, a.scope, 'jar', null, handler)
        extra.file = j
        extraJars << extra
    }
    File libManifest = new File(dir, 'AndroidManifest.xml')
    def m = libManifest.exists() ? (libManifest.text =~ /package\s*=\s*"([^"]+)"/) : null
    libraries << [artifact: a, dir: dir, pkg: (m != null && m.find()) ? m.group(1) : null,
                  res: new File(dir, 'res'), rtxt: new File(dir, 'R.txt')]
}
if (extraJars) {
    Set<Artifact> all = new LinkedHashSet<>(project.artifacts)
    all.addAll(extraJars)
    project.resolvedArtifacts = all
}
log.info("android: ${aars.size()} AARs put on the class path as classes.jar (${extraJars.size()} extra libs/ jars)")

// ---- 3. aapt -----------------------------------------------------------------------------------------------
aaptOut.deleteDir()
aaptOut.mkdirs()
new File(aaptOut, 'gen').mkdirs()
File apk = new File(aaptOut, 'resources.ap_')
List<String> cmd = [aapt, 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
                    '-M', manifest.path, '-I', frameworkRes.path, '-F', apk.path,
                    '--output-text-symbols', aaptOut.path, '-J', new File(aaptOut, 'gen').path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
// AARs are built with aapt2 against a newer android.jar; Debian's aapt is aapt1 with API 29's framework-res.
// So each library res/ is copied with: <id name=".."/> -> <item type="id" name=".."/> (aapt2-only syntax), and
// references to framework attributes that API 29 lacks (e.g. android:lStar, API 31) removed.
def fwAttrs = new HashSet<String>()
def dump = new ProcessBuilder([aapt, 'dump', 'resources', frameworkRes.path]).redirectErrorStream(true).start()
dump.inputStream.eachLine { line ->
    def mm = (line =~ /spec resource 0x01[0-9a-f]{6} android:attr\/(\w+): flags=0x40000000/)
    if (mm.find()) fwAttrs << mm.group(1)
}
dump.waitFor()
def dropped = new TreeSet<String>()
def fixValues = { String xml ->
    xml = xml.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
    xml = xml.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
    xml = xml.replaceAll(/(?s)<attr\s+name="android:(\w+)"\s*(\/>|>.*?<\/attr>)\s*/) { all, n, rest -> fwAttrs.contains(n) ? all : { dropped << n; '' }() }
    xml = xml.replaceAll(/(?s)<item\s+name="android:(\w+)"\s*(\/>|>.*?<\/item>)\s*/) { all, n, rest -> fwAttrs.contains(n) ? all : { dropped << n; '' }() }
    xml
}
def fixXml = { String xml ->
    xml.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, n -> fwAttrs.contains(n) ? all : { dropped << n; '' }() }
}
// The app's manifest is read as text by Robolectric; aapt (API 29) gets a copy without what API 29 can't express
// (attributes newer than its framework, foreground service types added after API 29).
File aaptManifest = new File(aaptOut, 'AndroidManifest.xml')
aaptManifest.setText(fixXml(manifest.getText('UTF-8')).replaceAll(/\s+android:foregroundServiceType="[^"]*"/, ''), 'UTF-8')
cmd[cmd.indexOf(manifest.path)] = aaptManifest.path
File resCopies = new File(target, 'aar-res')
libraries.findAll { it.res.isDirectory() && it.res.list().length > 0 }.each { lib ->
    File dst = new File(resCopies, "${lib.artifact.groupId}/${lib.artifact.artifactId}/${lib.artifact.version}/res")
    dst.deleteDir()
    lib.res.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
        File out = new File(dst, lib.res.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        if (f.name.endsWith('.xml')) {
            String text = f.getText('UTF-8')
            out.setText(f.parentFile.name.startsWith('values') ? fixValues(text) : fixXml(text), 'UTF-8')
        } else {
            out.bytes = f.bytes
        }
    }
    cmd += ['-S', dst.path]
}
if (dropped) log.info("android: framework attributes unknown to API 29's framework-res, dropped from library res: ${dropped}")
File assets = new File(basedir, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
log.debug("android: " + cmd.join(' '))
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String aaptLog = proc.inputStream.text
int rc = proc.waitFor()
new File(aaptOut, 'aapt.log').text = aaptLog
if (rc != 0) {
    log.error(aaptLog)
    throw new IllegalStateException("aapt failed with exit code ${rc}; see ${aaptOut}/aapt.log")
}
aaptLog.readLines().findAll { it.trim() }.take(20).each { log.info("aapt: " + it) }

// R.txt: "int type name 0x7f.." / "int[] styleable Name { .. }" / "int styleable Name_attr 3"
def parseRtxt = { File f ->
    def map = new LinkedHashMap<String, String>()
    f.eachLine { String line ->
        def p = line.split(' ', 4)
        if (p.length >= 4) map["${p[1]} ${p[2]}".toString()] = line
    }
    map
}
File mergedRtxt = new File(aaptOut, 'R.txt')
Map<String, String> merged = parseRtxt(mergedRtxt)

// ---- 4. the shipped R.java must agree with the compiled table ---------------------------------------------
if (shippedR != null) {
    String type = null
    def mismatches = []
    int checked = 0
    shippedR.eachLine { String line ->
        def c = (line =~ /static final class (\w+)/)
        if (c.find()) { type = c.group(1); return }
        def f = (line =~ /static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/)
        if (f.find() && type) {
            long want = f.group(2).startsWith('0x') ? Long.parseLong(f.group(2).substring(2), 16) : Long.parseLong(f.group(2))
            String got = merged["${type} ${f.group(1)}".toString()]
            long gotId = got ? Long.decode(got.split(' ')[3]) : -1
            checked++
            if (gotId != want) mismatches << "${type}/${f.group(1)}: R.java has 0x${Long.toHexString(want)}, aapt gave ${got ? '0x' + Long.toHexString(gotId) : 'nothing'}"
        }
    }
    if (mismatches) {
        mismatches.take(50).each { log.error("android: " + it) }
        throw new IllegalStateException("${mismatches.size()} of ${checked} ids in ${shippedR} differ from the compiled resource table (fix res/values/public.xml)")
    }
    log.info("android: all ${checked} ids of ${shippedR.name} match the compiled resource table")
}

// ---- 5. library R classes ----------------------------------------------------------------------------------
rOut.deleteDir()
def written = [] as Set
libraries.findAll { it.pkg && it.pkg != appPackage && it.rtxt.isFile() && !written.contains(it.pkg) }.each { lib ->
    written << lib.pkg
    def byType = new TreeMap<String, List<String>>()
    parseRtxt(lib.rtxt).keySet().each { String key ->
        String line = merged[key]
        if (line == null) return      // symbol not in the merged table (should not happen)
        def p = line.split(' ', 4)
        String javaType = p[0]
        String value = p[3]
        if (javaType == 'int[]') value = 'new int[] ' + value
        byType.computeIfAbsent(p[1]) { [] } << "    public static ${javaType} ${p[2]} = ${value};".toString()
    }
    File out = new File(rOut, lib.pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.withWriter('UTF-8') { w ->
        w << "package ${lib.pkg};\n\n/** Generated from ${lib.artifact.id}: R.txt symbols with ids of the merged table. */\n"
        w << "public final class R {\n  private R() {}\n"
        byType.each { t, fields ->
            w << "  public static final class ${t} {\n    private ${t}() {}\n"
            fields.each { w << it << '\n' }
            w << "  }\n"
        }
        w << "}\n"
    }
}
project.addCompileSourceRoot(rOut.path)
log.info("android: generated R classes for ${written.size()} library packages")

// ---- 6. Robolectric: binary resources ----------------------------------------------------------------------
File testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
def props = new Properties()
props.setProperty('android_merged_manifest', manifest.absolutePath)
props.setProperty('android_resource_apk', apk.absolutePath)
props.setProperty('android_custom_package', appPackage)
if (assets.isDirectory()) props.setProperty('android_merged_assets', assets.absolutePath)
testConfig.withWriter('UTF-8') { props.store(it, 'written by src/build/android.groovy') }

// ---- 7. Realm's compiler plugin, relocated for the unshaded compiler ---------------------------------------
File realmIn = new File(cfg('realm.plugin.in', "${target}/kotlin-plugins/realm-plugin-compiler.jar"))
File realmOut = new File(cfg('realm.plugin.out', "${target}/kotlin-plugins/realm-plugin-compiler-unshaded.jar"))
if (realmIn.isFile() && (!realmOut.isFile() || realmOut.lastModified() < realmIn.lastModified())) {
    def remapper = new Remapper() {
        @Override
        String map(String name) {
            name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring('org/jetbrains/kotlin/'.length()) : name
        }
    }
    new ZipFile(realmIn).withCloseable { zf ->
        new ZipOutputStream(new FileOutputStream(realmOut)).withCloseable { zos ->
            zf.entries().each { ZipEntry e ->
                zos.putNextEntry(new ZipEntry(e.name))
                byte[] bytes = zf.getInputStream(e).bytes
                if (!e.directory && e.name.endsWith('.class')) {
                    def cw = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(cw, remapper), 0)
                    bytes = cw.toByteArray()
                }
                zos.write(bytes)
                zos.closeEntry()
            }
        }
    }
    log.info("android: relocated ${realmIn.name} -> ${realmOut.name}")
}

// ---- 8. the native stand-in for libSleepWatch (stubs/libsleepwatch), built with gcc into target/native --------
File nativeSrc = new File(basedir, 'stubs/libsleepwatch/sleepwatch.c')
if (nativeSrc.isFile()) {
    File nativeOut = new File(target, 'native/libSleepWatch.so')
    nativeOut.parentFile.mkdirs()
    if (!nativeOut.isFile() || nativeOut.lastModified() < nativeSrc.lastModified()) {
        String jdk = System.getProperty('java.home')
        def gcc = ['gcc', '-shared', '-fPIC', '-O2', "-I${jdk}/include", "-I${jdk}/include/linux", '-o', nativeOut.path,
                   nativeSrc.path, '-lm', '-lpthread']
        def p = new ProcessBuilder(gcc*.toString()).redirectErrorStream(true).start()
        String out = p.inputStream.text
        if (p.waitFor() != 0) throw new IllegalStateException("android: gcc failed for ${nativeSrc}:\n${out}")
        log.info("android: built ${nativeOut}")
    }
}
